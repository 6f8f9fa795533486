/*
 * Binds the network error layout, whose root is a NestedScrollView, and exposes a Button, a
 * LinearLayout and a TextView found by id. inflate produces the view and defers to bind. bind
 * resolves no_follow_discover, root_error_layout and text_err in that order. It constructs the
 * binding only when each one is present; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class LayoutNetworkErrorBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot typed as a NestedScrollView rather than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button noFollowDiscover;

  @NonNull
  public final LinearLayout rootErrorLayout;

  @NonNull
  public final TextView textErr;

  private LayoutNetworkErrorBinding(@NonNull NestedScrollView rootView,
      @NonNull Button noFollowDiscover, @NonNull LinearLayout rootErrorLayout,
      @NonNull TextView textErr) {
    this.rootView = rootView;
    this.noFollowDiscover = noFollowDiscover;
    this.rootErrorLayout = rootErrorLayout;
    this.textErr = textErr;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root itself instead of
    // the parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.layout_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_follow_discover;
      Button noFollowDiscover = rootView.findViewById(id);
      if (noFollowDiscover == null) {
        break missingId;
      }

      id = R.id.root_error_layout;
      LinearLayout rootErrorLayout = rootView.findViewById(id);
      if (rootErrorLayout == null) {
        break missingId;
      }

      id = R.id.text_err;
      TextView textErr = rootView.findViewById(id);
      if (textErr == null) {
        break missingId;
      }

      // A root of any type other than NestedScrollView throws a ClassCastException here.
      return new LayoutNetworkErrorBinding((NestedScrollView) rootView, noFollowDiscover,
          rootErrorLayout, textErr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
