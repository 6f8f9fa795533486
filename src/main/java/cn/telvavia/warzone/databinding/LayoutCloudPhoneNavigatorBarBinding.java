/*
 * Binds the navigator bar layout, whose root is a FrameLayout, and exposes its back, desk and menu
 * FrameLayout children as final fields. inflate routes to bind, which resolves the three ids in
 * order and throws a NullPointerException naming the first one that is absent.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class LayoutCloudPhoneNavigatorBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flNavBack;

  @NonNull
  public final FrameLayout flNavDesk;

  @NonNull
  public final FrameLayout flNavMenu;

  private LayoutCloudPhoneNavigatorBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flNavBack, @NonNull FrameLayout flNavDesk,
      @NonNull FrameLayout flNavMenu) {
    this.rootView = rootView;
    this.flNavBack = flNavBack;
    this.flNavDesk = flNavDesk;
    this.flNavMenu = flNavMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudPhoneNavigatorBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloudPhoneNavigatorBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params. The addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_cloud_phone_navigator_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudPhoneNavigatorBarBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips construction, and id then names the lookup that failed.
    // For example, it is R.id.fl_nav_desk when fl_nav_back was found but fl_nav_desk was not.
    missingId: {
      id = R.id.fl_nav_back;
      FrameLayout flNavBack = rootView.findViewById(id);
      if (flNavBack == null) {
        break missingId;
      }

      id = R.id.fl_nav_desk;
      FrameLayout flNavDesk = rootView.findViewById(id);
      if (flNavDesk == null) {
        break missingId;
      }

      id = R.id.fl_nav_menu;
      FrameLayout flNavMenu = rootView.findViewById(id);
      if (flNavMenu == null) {
        break missingId;
      }

      // The cast requires the root view to be a FrameLayout.
      return new LayoutCloudPhoneNavigatorBarBinding((FrameLayout) rootView, flNavBack, flNavDesk,
          flNavMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
