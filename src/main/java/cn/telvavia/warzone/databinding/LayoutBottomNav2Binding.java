/*
 * Wraps the inflated bottom navigation layout and resolves its twelve child views (four
 * FrameLayout containers, four ImageView icons and four TextView labels) into public final fields,
 * so callers need no repeated lookups. Both inflate overloads inflate the layout and hand the
 * result to bind. bind looks up each required id in a fixed order and builds the instance only
 * when all twelve are found. The root must be a LinearLayout, because bind casts it to one.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class LayoutBottomNav2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flGuide;

  @NonNull
  public final FrameLayout flHome;

  @NonNull
  public final FrameLayout flMine;

  @NonNull
  public final FrameLayout flVip;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvVip;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private LayoutBottomNav2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout flGuide,
      @NonNull FrameLayout flHome, @NonNull FrameLayout flMine, @NonNull FrameLayout flVip,
      @NonNull ImageView ivGuide, @NonNull ImageView ivHome, @NonNull ImageView ivMine,
      @NonNull ImageView ivVip, @NonNull TextView tvGuide, @NonNull TextView tvHome,
      @NonNull TextView tvMine, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.flGuide = flGuide;
    this.flHome = flHome;
    this.flMine = flMine;
    this.flVip = flVip;
    this.ivGuide = ivGuide;
    this.ivHome = ivHome;
    this.ivMine = ivMine;
    this.ivVip = ivVip;
    this.tvGuide = tvGuide;
    this.tvHome = tvHome;
    this.tvMine = tvMine;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomNav2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root takes no layout params from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomNav2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. Attaching happens below through addView, before
    // bind checks the children.
    View root = inflater.inflate(R.layout.layout_bottom_nav2, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomNav2Binding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was not
    // found. For example, if fl_guide exists but fl_home does not, id equals R.id.fl_home when the
    // block exits.
    int id;
    missingId: {
      id = R.id.fl_guide;
      FrameLayout flGuide = rootView.findViewById(id);
      if (flGuide == null) {
        break missingId;
      }

      id = R.id.fl_home;
      FrameLayout flHome = rootView.findViewById(id);
      if (flHome == null) {
        break missingId;
      }

      id = R.id.fl_mine;
      FrameLayout flMine = rootView.findViewById(id);
      if (flMine == null) {
        break missingId;
      }

      id = R.id.fl_vip;
      FrameLayout flVip = rootView.findViewById(id);
      if (flVip == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = rootView.findViewById(id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_mine;
      ImageView ivMine = rootView.findViewById(id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = rootView.findViewById(id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = rootView.findViewById(id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_mine;
      TextView tvMine = rootView.findViewById(id);
      if (tvMine == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = rootView.findViewById(id);
      if (tvVip == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. A root that is not a LinearLayout fails
      // here with a ClassCastException.
      return new LayoutBottomNav2Binding((LinearLayout) rootView, flGuide, flHome, flMine, flVip,
          ivGuide, ivHome, ivMine, ivVip, tvGuide, tvHome, tvMine, tvVip);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // NullPointerException reports a layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
