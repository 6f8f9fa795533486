/*
 * Binds the activity_store layout's back container, two text views and a RecyclerView to public
 * final fields on a ConstraintLayout root. Callers inflate through either overload or call bind on
 * an existing root. bind finds the four children by ID in order and throws naming the first one
 * missing; otherwise it passes them to the private constructor.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final TextView storeMoney;

  @NonNull
  public final TextView storeMoneyJilu;

  @NonNull
  public final RecyclerView storeMoneyRe;

  private ActivityStoreBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flBack,
      @NonNull TextView storeMoney, @NonNull TextView storeMoneyJilu,
      @NonNull RecyclerView storeMoneyRe) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.storeMoney = storeMoney;
    this.storeMoneyJilu = storeMoneyJilu;
    this.storeMoneyRe = storeMoneyRe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachment off, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below rather than by the inflater, so parent
    // must be non-null when it is true.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.store_money;
      TextView storeMoney = rootView.findViewById(id);
      if (storeMoney == null) {
        break missingId;
      }

      id = R.id.store_money_jilu;
      TextView storeMoneyJilu = rootView.findViewById(id);
      if (storeMoneyJilu == null) {
        break missingId;
      }

      // A view with this ID but of another type fails the implicit cast with ClassCastException.
      // Absence alone leads to the break.
      id = R.id.store_money_re;
      RecyclerView storeMoneyRe = rootView.findViewById(id);
      if (storeMoneyRe == null) {
        break missingId;
      }

      return new ActivityStoreBinding((ConstraintLayout) rootView, flBack, storeMoney,
          storeMoneyJilu, storeMoneyRe);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
