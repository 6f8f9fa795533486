/*
 * Wraps the item_month_card layout: a RelativeLayout root with three text views looked up by id.
 * inflate builds the layout and passes it to bind. bind checks each child in order and either
 * returns the filled binding or throws, naming the first id that was not found.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ItemMonthCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; bind casts the root and passes it for both.
   */
  @NonNull
  public final RelativeLayout itemRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView unitPrice;

  private ItemMonthCardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemRoot, @NonNull TextView title, @NonNull TextView total,
      @NonNull TextView unitPrice) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.title = title;
    this.total = total;
    this.unitPrice = unitPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonthCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, so the inflater only uses parent for layout params.
    View root = inflater.inflate(R.layout.item_month_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    RelativeLayout itemRoot = (RelativeLayout) rootView;

    // Each break follows an assignment, so id is always set when the throw below reads it.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      // For example, with title and total present but this view absent, the message names
      // R.id.unit_price.
      id = R.id.unit_price;
      TextView unitPrice = rootView.findViewById(id);
      if (unitPrice == null) {
        break missingId;
      }

      // The first argument repeats the cast already held in itemRoot.
      return new ItemMonthCardBinding((RelativeLayout) rootView, itemRoot, title, total,
          unitPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
