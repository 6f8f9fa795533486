/*
 * Binds the activity_king_hero_query_zone layout, keeping its LinearLayout root and twelve
 * required descendants, among them a SpinnerKit, a MultiStateView, a TabLayout, a ViewPager2 and
 * five TextViews. inflate builds the tree and hands the root to bind, which walks the IDs in order
 * and throws on the first absent one; the private constructor then stores the verified references.
 * Once made, the binding never changes, and getRoot returns the same root bind received.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.view.MultiStateView;
import cn.telvavia.warzone.view.SpinnerKit;

import com.google.android.material.tabs.TabLayout;

/**
 * Several IDs here, such as cl_toolbar, tab_layout, toolBar and view_pager, also appear in the
 * activity_king_hero binding; each bind searches only inside the tree it is given, so the shared
 * IDs do not mix the two layouts up.
 */
public final class ActivityKingHeroQueryZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final MultiStateView msvBottom;

  @NonNull
  public final SpinnerKit spinnerFeedbackOptions;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvNoticeTitle;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TextView tvTitleTop;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Assigns without checks; callers outside this class cannot reach it, and bind only calls it
   * after every lookup succeeded.
   */
  private ActivityKingHeroQueryZoneBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clToolbar, @NonNull FrameLayout flBack,
      @NonNull MultiStateView msvBottom, @NonNull SpinnerKit spinnerFeedbackOptions,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolBar, @NonNull TextView tvBack,
      @NonNull TextView tvNoticeTitle, @NonNull TextView tvPlaceholder,
      @NonNull TextView tvTitleTop, @NonNull TextView tvUpdateTime,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.flBack = flBack;
    this.msvBottom = msvBottom;
    this.spinnerFeedbackOptions = spinnerFeedbackOptions;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.tvBack = tvBack;
    this.tvNoticeTitle = tvNoticeTitle;
    this.tvPlaceholder = tvPlaceholder;
    this.tvTitleTop = tvTitleTop;
    this.tvUpdateTime = tvUpdateTime;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKingHeroQueryZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout attributes are not turned into
    // parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKingHeroQueryZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root itself, which bind must receive; the manual
    // addView afterwards means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_king_hero_query_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKingHeroQueryZoneBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check skips the return and lands on the throw; no path returns a
    // partly filled binding.
    missingId: {
      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = rootView.findViewById(id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.msv_bottom;
      MultiStateView msvBottom = rootView.findViewById(id);
      if (msvBottom == null) {
        break missingId;
      }

      // A SpinnerKit is required here; if the layout puts another widget class under this ID, this
      // assignment throws ClassCastException before the null check runs.
      id = R.id.spinner_feedback_options;
      SpinnerKit spinnerFeedbackOptions = rootView.findViewById(id);
      if (spinnerFeedbackOptions == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_notice_title;
      TextView tvNoticeTitle = rootView.findViewById(id);
      if (tvNoticeTitle == null) {
        break missingId;
      }

      id = R.id.tv_placeholder;
      TextView tvPlaceholder = rootView.findViewById(id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_title_top;
      TextView tvTitleTop = rootView.findViewById(id);
      if (tvTitleTop == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityKingHeroQueryZoneBinding((LinearLayout) rootView, clToolbar, flBack,
          msvBottom, spinnerFeedbackOptions, tabLayout, toolBar, tvBack, tvNoticeTitle, tvPlaceholder,
          tvTitleTop, tvUpdateTime, viewPager);
    }
    // Converts the failing integer ID into its resource name, so the message ends in a form such
    // as id/tv_update_time instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
