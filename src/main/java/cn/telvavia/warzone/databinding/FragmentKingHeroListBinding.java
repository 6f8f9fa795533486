/*
 * Binds the fragment_king_hero_list layout: a FrameLayout root holding a MultiStateView and a
 * RecyclerView. inflate builds the tree without attaching, optionally adds it to a parent, then
 * calls bind. bind checks both children before the binding is created.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.view.MultiStateView;

public final class FragmentKingHeroListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Its type comes from this app's view package; the lookup only requires that the view with this
   * id is assignable to that type.
   */
  @NonNull
  public final MultiStateView msvBottom;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, after both children were found.
   */
  private FragmentKingHeroListBinding(@NonNull FrameLayout rootView,
      @NonNull MultiStateView msvBottom, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.msvBottom = msvBottom;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKingHeroListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKingHeroListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the FrameLayout root. The parent is used only
    // for layout params.
    View root = inflater.inflate(R.layout.fragment_king_hero_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKingHeroListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // msv_bottom is checked first, so if both ids are missing the message names msv_bottom.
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

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentKingHeroListBinding((FrameLayout) rootView, msvBottom, recyclerView);
    }
    // id holds the last id tried, so the message names the child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
