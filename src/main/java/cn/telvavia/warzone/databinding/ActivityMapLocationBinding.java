/*
 * Gives typed access to the root and thirteen child views of the activity_map_location layout,
 * including an AMap MapView, an EditText, two TextViews under btn_ IDs and several images. The
 * inflate overloads build the layout and hand its root to bind; bind also accepts a root inflated
 * elsewhere. bind resolves the thirteen views one by one by ID and builds an instance only after
 * every lookup succeeds. As a result, every public field is non-null for the life of the binding.
 * The first absent ID aborts binding with an exception that names it.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

import com.amap.api.maps.MapView;

public final class ActivityMapLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText etSearch;

  /**
   * flSearch is typed as a LinearLayout, so the view under fl_search must be a LinearLayout or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout flSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivCollectFolder;

  @NonNull
  public final ImageView ivReturnOrigin;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressCurrent;

  @NonNull
  public final TextView tvTitle;

  private ActivityMapLocationBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull EditText etSearch, @NonNull LinearLayout flSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivCollect, @NonNull ImageView ivCollectFolder,
      @NonNull ImageView ivReturnOrigin, @NonNull ImageView ivSearch, @NonNull MapView mapView,
      @NonNull TextView tvAddress, @NonNull TextView tvAddressCurrent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etSearch = etSearch;
    this.flSearch = flSearch;
    this.ivBack = ivBack;
    this.ivCollect = ivCollect;
    this.ivCollectFolder = ivCollectFolder;
    this.ivReturnOrigin = ivReturnOrigin;
    this.ivSearch = ivSearch;
    this.mapView = mapView;
    this.tvAddress = tvAddress;
    this.tvAddressCurrent = tvAddressCurrent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given, so bind always runs on a root
    // that is not yet in the parent; addView follows only if requested.
    View root = inflater.inflate(R.layout.activity_map_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The thirteen lookups run in alphabetical ID order from btn_cancel to tv_title. Each one
    // reassigns id first, so when the block is exited early, id names exactly the lookup that
    // returned null.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_search;
      LinearLayout flSearch = rootView.findViewById(id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = rootView.findViewById(id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_collect_folder;
      ImageView ivCollectFolder = rootView.findViewById(id);
      if (ivCollectFolder == null) {
        break missingId;
      }

      id = R.id.iv_return_origin;
      ImageView ivReturnOrigin = rootView.findViewById(id);
      if (ivReturnOrigin == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under rootView, so mapView may sit at any depth,
      // not only as a direct child.
      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_current;
      TextView tvAddressCurrent = rootView.findViewById(id);
      if (tvAddressCurrent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all thirteen views are found, so a root of the
      // wrong type is reported as ClassCastException rather than as a missing ID.
      return new ActivityMapLocationBinding((FrameLayout) rootView, btnCancel, btnConfirm, etSearch,
          flSearch, ivBack, ivCollect, ivCollectFolder, ivReturnOrigin, ivSearch, mapView,
          tvAddress, tvAddressCurrent, tvTitle);
    }
    // The resource name is looked up only on the failure path, so a successful bind never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
