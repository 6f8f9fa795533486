/*
 * Gives typed access to the root and thirteen child views of the activity_permission_list layout.
 * Among them are two ConstraintLayouts, two TextViews under btn_ IDs, three images, a
 * RelativeLayout toolBar, a plain View divider and four further TextViews. bind resolves all
 * thirteen by ID in a fixed order and returns an instance only if every lookup succeeds; otherwise
 * it throws a NullPointerException naming the first absent ID. Both inflate overloads end in bind,
 * so every public field of an instance is non-null.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityPermissionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSetLocation;

  @NonNull
  public final TextView btnSetStorage;

  /**
   * clLocation and clStorage are ConstraintLayouts found inside a ConstraintLayout root;
   * findViewById reaches them at any depth.
   */
  @NonNull
  public final ConstraintLayout clLocation;

  @NonNull
  public final ConstraintLayout clStorage;

  /**
   * dividerView0 is a plain View, so any view type under divider_view_0 passes the lookup without
   * a cast failure.
   */
  @NonNull
  public final View dividerView0;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivOkLocation;

  @NonNull
  public final ImageView ivOkStorage;

  /**
   * toolBar is read as a RelativeLayout here, while the batch-settings binding in this package
   * reads the same toolBar ID as a Toolbar. Each layout must use the type its own binding expects.
   */
  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final TextView tvAppDesc;

  @NonNull
  public final TextView tvAppDesc0;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppName0;

  /**
   * Called only from bind, which passes views only after every lookup has returned non-null.
   */
  private ActivityPermissionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSetLocation, @NonNull TextView btnSetStorage,
      @NonNull ConstraintLayout clLocation, @NonNull ConstraintLayout clStorage,
      @NonNull View dividerView0, @NonNull ImageView ivBack, @NonNull ImageView ivOkLocation,
      @NonNull ImageView ivOkStorage, @NonNull RelativeLayout toolBar, @NonNull TextView tvAppDesc,
      @NonNull TextView tvAppDesc0, @NonNull TextView tvAppName, @NonNull TextView tvAppName0) {
    this.rootView = rootView;
    this.btnSetLocation = btnSetLocation;
    this.btnSetStorage = btnSetStorage;
    this.clLocation = clLocation;
    this.clStorage = clStorage;
    this.dividerView0 = dividerView0;
    this.ivBack = ivBack;
    this.ivOkLocation = ivOkLocation;
    this.ivOkStorage = ivOkStorage;
    this.toolBar = toolBar;
    this.tvAppDesc = tvAppDesc;
    this.tvAppDesc0 = tvAppDesc0;
    this.tvAppName = tvAppName;
    this.tvAppName0 = tvAppName0;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind runs on the detached root; parent, if given, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_permission_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so breaking out leaves id at the failing ID. If both
    // tv_app_desc and tv_app_name are absent, tv_app_desc is reported because it is looked up
    // first.
    missingId: {
      id = R.id.btn_set_location;
      TextView btnSetLocation = rootView.findViewById(id);
      if (btnSetLocation == null) {
        break missingId;
      }

      id = R.id.btn_set_storage;
      TextView btnSetStorage = rootView.findViewById(id);
      if (btnSetStorage == null) {
        break missingId;
      }

      id = R.id.cl_location;
      ConstraintLayout clLocation = rootView.findViewById(id);
      if (clLocation == null) {
        break missingId;
      }

      id = R.id.cl_storage;
      ConstraintLayout clStorage = rootView.findViewById(id);
      if (clStorage == null) {
        break missingId;
      }

      id = R.id.divider_view_0;
      View dividerView0 = rootView.findViewById(id);
      if (dividerView0 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ok_location;
      ImageView ivOkLocation = rootView.findViewById(id);
      if (ivOkLocation == null) {
        break missingId;
      }

      id = R.id.iv_ok_storage;
      ImageView ivOkStorage = rootView.findViewById(id);
      if (ivOkStorage == null) {
        break missingId;
      }

      id = R.id.toolBar;
      RelativeLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_app_desc;
      TextView tvAppDesc = rootView.findViewById(id);
      if (tvAppDesc == null) {
        break missingId;
      }

      id = R.id.tv_app_desc_0;
      TextView tvAppDesc0 = rootView.findViewById(id);
      if (tvAppDesc0 == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_app_name_0;
      TextView tvAppName0 = rootView.findViewById(id);
      if (tvAppName0 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all thirteen lookups succeed.
      return new ActivityPermissionListBinding((ConstraintLayout) rootView, btnSetLocation,
          btnSetStorage, clLocation, clStorage, dividerView0, ivBack, ivOkLocation, ivOkStorage,
          toolBar, tvAppDesc, tvAppDesc0, tvAppName, tvAppName0);
    }
    // getResourceName can itself throw if the ID has no name in these Resources; otherwise the
    // message carries the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
