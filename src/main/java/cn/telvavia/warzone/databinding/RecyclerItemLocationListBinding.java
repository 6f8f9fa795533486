/*
 * Inflates or wraps recycler_item_location_list and exposes its root, divider, delete and edit
 * frames, app icon and app name as fields. Both inflate overloads pass the root to bind, which
 * takes clRoot from the root itself, then finds the five children by id in a set order. The holder
 * is built only when every child exists; otherwise bind throws naming the first missing id.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class RecyclerItemLocationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind uses the root itself for it.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout flDelete;

  @NonNull
  public final FrameLayout flEdit;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final TextView tvAppName;

  private RecyclerItemLocationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull View dividerView, @NonNull FrameLayout flDelete,
      @NonNull FrameLayout flEdit, @NonNull ImageView ivAppIcon, @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.dividerView = dividerView;
    this.flDelete = flDelete;
    this.flEdit = flEdit;
    this.ivAppIcon = ivAppIcon;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemLocationListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no parent layout params until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemLocationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here with addView below keeps the root passed to bind equal to the inflated layout.
    View root = inflater.inflate(R.layout.recycler_item_location_list, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemLocationListBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before missing children are checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Lookups run divider, delete, edit, icon, name; with several missing, the error names the
      // earliest.
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.fl_delete;
      // The result is cast to FrameLayout on assignment, so a fl_delete of another type throws
      // ClassCastException.
      FrameLayout flDelete = rootView.findViewById(id);
      if (flDelete == null) {
        break missingId;
      }

      id = R.id.fl_edit;
      FrameLayout flEdit = rootView.findViewById(id);
      if (flEdit == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = rootView.findViewById(id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clRoot, so getRoot and clRoot
      // return the same view.
      return new RecyclerItemLocationListBinding((ConstraintLayout) rootView, clRoot, dividerView,
          flDelete, flEdit, ivAppIcon, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name of id at the end of the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
