/*
 * Inflates or wraps recycler_item_installed_list and exposes its choose button text, divider, app
 * icon and app name as fields. Both inflate overloads lead to bind, which finds the four children
 * by id in a set order and builds the holder only when all exist, throwing with the first missing
 * id otherwise.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class RecyclerItemInstalledListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnChoose;

  /**
   * Kept as a plain View, so the divider may be of any view type in the layout.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final TextView tvAppName;

  private RecyclerItemInstalledListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnChoose, @NonNull View dividerView, @NonNull ImageView ivAppIcon,
      @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.dividerView = dividerView;
    this.ivAppIcon = ivAppIcon;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemInstalledListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemInstalledListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies its layout params without attaching; addView below
    // attaches only on request, and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.recycler_item_installed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemInstalledListBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    missingId: {
      // Lookups run btn_choose, divider_view, iv_app_icon, tv_app_name; with several missing, the
      // error names the earliest.
      id = R.id.btn_choose;
      // The result is cast to the variable's type, so a btn_choose that is not a TextView throws
      // ClassCastException here rather than the missing-view error.
      TextView btnChoose = rootView.findViewById(id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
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

      // The root is cast to ConstraintLayout only at this point, after all four children are
      // found.
      return new RecyclerItemInstalledListBinding((ConstraintLayout) rootView, btnChoose,
          dividerView, ivAppIcon, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, whose message ends with the resource name of the id that
    // was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
