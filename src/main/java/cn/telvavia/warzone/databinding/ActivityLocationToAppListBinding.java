/*
 * Gives typed access to the root and four child views of the activity_location_to_app_list layout,
 * one of them a MultiStateView. The inflate overloads build the layout and pass its root to bind.
 * bind resolves each child by ID and throws naming the first ID it cannot find. Otherwise it
 * stores the root, cast to ConstraintLayout, with the children in final fields.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.view.MultiStateView;

public final class ActivityLocationToAppListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MultiStateView msvBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout toolBar;

  private ActivityLocationToAppListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull MultiStateView msvBottom,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout toolBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.msvBottom = msvBottom;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationToAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationToAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the root take its layout params from
    // parent without being added to it yet.
    View root = inflater.inflate(R.layout.activity_location_to_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationToAppListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.msv_bottom;
      MultiStateView msvBottom = rootView.findViewById(id);
      if (msvBottom == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The view under toolBar is read as a RelativeLayout, so a view of another type there fails
      // with a ClassCastException rather than the missing-view error.
      id = R.id.toolBar;
      RelativeLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityLocationToAppListBinding((ConstraintLayout) rootView, ivBack, msvBottom,
          recyclerView, toolBar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message reads
    // as a resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
