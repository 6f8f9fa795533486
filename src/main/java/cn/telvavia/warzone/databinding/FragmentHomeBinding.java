/*
 * Wraps the fragment_home layout in a typed holder for its image buttons, its four
 * ConstraintLayout sections, two text views and a RecyclerView. The inflate overloads build the
 * view tree and hand its root to bind. bind checks that each of the nine children exists before
 * calling the private constructor. Once built, the binding does nothing more; callers reach views
 * only through its fields and getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivReceiveVip;

  @NonNull
  public final ImageView ivRule;

  @NonNull
  public final ConstraintLayout kingWarZoneChange;

  @NonNull
  public final ConstraintLayout lowScoreWarZoneQuery;

  @NonNull
  public final TextView newCustomerNeedRead;

  @NonNull
  public final RecyclerView otherIconRecyclerView;

  @NonNull
  public final ConstraintLayout otherWarZoneChange;

  @NonNull
  public final ConstraintLayout preferenceHome;

  @NonNull
  public final TextView tvOtherDescribe;

  /**
   * Every argument comes from bind, so each field is non-null for the binding's lifetime.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivReceiveVip, @NonNull ImageView ivRule,
      @NonNull ConstraintLayout kingWarZoneChange, @NonNull ConstraintLayout lowScoreWarZoneQuery,
      @NonNull TextView newCustomerNeedRead, @NonNull RecyclerView otherIconRecyclerView,
      @NonNull ConstraintLayout otherWarZoneChange, @NonNull ConstraintLayout preferenceHome,
      @NonNull TextView tvOtherDescribe) {
    this.rootView = rootView;
    this.ivReceiveVip = ivReceiveVip;
    this.ivRule = ivRule;
    this.kingWarZoneChange = kingWarZoneChange;
    this.lowScoreWarZoneQuery = lowScoreWarZoneQuery;
    this.newCustomerNeedRead = newCustomerNeedRead;
    this.otherIconRecyclerView = otherIconRecyclerView;
    this.otherWarZoneChange = otherWarZoneChange;
    this.preferenceHome = preferenceHome;
    this.tvOtherDescribe = tvOtherDescribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, no attach. The resulting root has no parent-derived layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value equal to the layout root, which bind
    // expects. Passing the parent still lets the inflater generate matching layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Attaching by hand requires a non-null parent when attachToParent is true; a null parent
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each lookup first stores the id it is about to search for. A failed check then breaks out
      // of the labeled block with id naming the missing view.
      id = R.id.iv_receive_vip;
      ImageView ivReceiveVip = rootView.findViewById(id);
      if (ivReceiveVip == null) {
        break missingId;
      }

      id = R.id.iv_rule;
      ImageView ivRule = rootView.findViewById(id);
      if (ivRule == null) {
        break missingId;
      }

      id = R.id.king_war_zone_change;
      ConstraintLayout kingWarZoneChange = rootView.findViewById(id);
      if (kingWarZoneChange == null) {
        break missingId;
      }

      id = R.id.low_score_war_zone_query;
      ConstraintLayout lowScoreWarZoneQuery = rootView.findViewById(id);
      if (lowScoreWarZoneQuery == null) {
        break missingId;
      }

      id = R.id.new_customer_need_read;
      TextView newCustomerNeedRead = rootView.findViewById(id);
      if (newCustomerNeedRead == null) {
        break missingId;
      }

      // findViewById's result is cast to the declared local type on assignment. If the layout
      // declares this id on a view that is not a RecyclerView, a ClassCastException is thrown here
      // instead of the missing-view exception.
      id = R.id.other_icon_recyclerView;
      RecyclerView otherIconRecyclerView = rootView.findViewById(id);
      if (otherIconRecyclerView == null) {
        break missingId;
      }

      id = R.id.other_war_zone_change;
      ConstraintLayout otherWarZoneChange = rootView.findViewById(id);
      if (otherWarZoneChange == null) {
        break missingId;
      }

      id = R.id.preference_home;
      ConstraintLayout preferenceHome = rootView.findViewById(id);
      if (preferenceHome == null) {
        break missingId;
      }

      id = R.id.tv_other_describe;
      TextView tvOtherDescribe = rootView.findViewById(id);
      if (tvOtherDescribe == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top-level element is not a
      // ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, ivReceiveVip, ivRule,
          kingWarZoneChange, lowScoreWarZoneQuery, newCustomerNeedRead, otherIconRecyclerView,
          otherWarZoneChange, preferenceHome, tvOtherDescribe);
    }
    // Reached only when some child was null. For example, a layout without tv_other_describe
    // passes the first eight checks and the message names tv_other_describe.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
