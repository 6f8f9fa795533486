/*
 * Binds the activity_king_hero layout, whose LinearLayout root contains twelve required views,
 * among them an EditText, a MultiStateView, a RecyclerView, a TabLayout and a ViewPager2. inflate
 * creates the tree and passes its root to bind; bind resolves the twelve IDs in declaration order,
 * stops with a NullPointerException naming the first one absent, and otherwise constructs the
 * binding. The fields are final and public, so callers read them directly for the binding's whole
 * life.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.view.MultiStateView;

import com.google.android.material.tabs.TabLayout;

/**
 * The constructor is private, so a binding exists only after bind has checked every view it holds.
 */
public final class ActivityKingHeroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flBack;

  /**
   * Typed as LinearLayout despite the fl prefix; bind's assignment is where a different widget
   * class at fl_search would surface as ClassCastException.
   */
  @NonNull
  public final LinearLayout flSearch;

  @NonNull
  public final ImageView ivSearch;

  /**
   * LinearLayoutCompat from AppCompat, not the platform LinearLayout used for the root and
   * flSearch.
   */
  @NonNull
  public final LinearLayoutCompat llContentCategory;

  @NonNull
  public final MultiStateView msvBottomSearchResult;

  @NonNull
  public final RecyclerView recyclerViewSearch;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvTitleTop;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityKingHeroBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clToolbar, @NonNull EditText etSearch,
      @NonNull FrameLayout flBack, @NonNull LinearLayout flSearch, @NonNull ImageView ivSearch,
      @NonNull LinearLayoutCompat llContentCategory,
      @NonNull MultiStateView msvBottomSearchResult, @NonNull RecyclerView recyclerViewSearch,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolBar, @NonNull TextView tvTitleTop,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.etSearch = etSearch;
    this.flBack = flBack;
    this.flSearch = flSearch;
    this.ivSearch = ivSearch;
    this.llContentCategory = llContentCategory;
    this.msvBottomSearchResult = msvBottomSearchResult;
    this.recyclerViewSearch = recyclerViewSearch;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.tvTitleTop = tvTitleTop;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKingHeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKingHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns the new root, not the parent; parent still
    // supplies layout parameters, and a true attachToParent then requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_king_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKingHeroBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so after a break the throw below names exactly the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.cl_toolbar;
      // findViewById is generic, so the cast to the declared type happens at this assignment; a
      // view of another class under this ID throws ClassCastException here rather than reaching
      // the null check.
      ConstraintLayout clToolbar = rootView.findViewById(id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fl_search;
      LinearLayout flSearch = rootView.findViewById(id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_content_category;
      LinearLayoutCompat llContentCategory = rootView.findViewById(id);
      if (llContentCategory == null) {
        break missingId;
      }

      id = R.id.msv_bottom_search_result;
      MultiStateView msvBottomSearchResult = rootView.findViewById(id);
      if (msvBottomSearchResult == null) {
        break missingId;
      }

      id = R.id.recycler_view_search;
      RecyclerView recyclerViewSearch = rootView.findViewById(id);
      if (recyclerViewSearch == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The ID toolBar is camel-cased unlike the others, and the lookup must use it exactly as
      // written.
      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_title_top;
      TextView tvTitleTop = rootView.findViewById(id);
      if (tvTitleTop == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if bind receives a tree
      // rooted in another class.
      return new ActivityKingHeroBinding((LinearLayout) rootView, clToolbar, etSearch, flBack,
          flSearch, ivSearch, llContentCategory, msvBottomSearchResult, recyclerViewSearch, tabLayout,
          toolBar, tvTitleTop, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
