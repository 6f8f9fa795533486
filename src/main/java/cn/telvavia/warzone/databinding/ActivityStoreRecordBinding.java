/*
 * Binds the activity_store_record layout's back container, a LinearLayout and a RecyclerView to
 * public final fields on a RelativeLayout root. Both inflate overloads funnel into bind, which
 * checks the three children in order. It either builds the instance or throws naming the first
 * missing one.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityStoreRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LinearLayout storeRecordNo;

  @NonNull
  public final RecyclerView storeRecordRe;

  /**
   * Private; bind is the only caller and passes each view only after its null check.
   */
  private ActivityStoreRecordBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flBack,
      @NonNull LinearLayout storeRecordNo, @NonNull RecyclerView storeRecordRe) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.storeRecordNo = storeRecordNo;
    this.storeRecordRe = storeRecordRe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_store_record, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      // If this lookup fails, id already holds R.id.store_record_no and store_record_re is never
      // searched.
      id = R.id.store_record_no;
      LinearLayout storeRecordNo = rootView.findViewById(id);
      if (storeRecordNo == null) {
        break missingId;
      }

      id = R.id.store_record_re;
      RecyclerView storeRecordRe = rootView.findViewById(id);
      if (storeRecordRe == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityStoreRecordBinding((RelativeLayout) rootView, flBack, storeRecordNo,
          storeRecordRe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException carrying the resource name, not as a null
    // binding field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
