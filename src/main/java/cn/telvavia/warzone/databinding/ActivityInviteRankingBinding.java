/*
 * Binds the activity_invite_ranking layout: a RelativeLayout root plus four required descendant
 * views, one of them a RecyclerView. inflate builds the tree and forwards its root to bind, which
 * resolves each ID in turn, throws on the first one missing, and otherwise returns a binding whose
 * final fields never change.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityInviteRankingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final RecyclerView inviteRankingRe;

  @NonNull
  public final RelativeLayout reInviteRankingTop;

  @NonNull
  public final TextView tvInviteRankingPm;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument here is null.
   */
  private ActivityInviteRankingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flBack, @NonNull RecyclerView inviteRankingRe,
      @NonNull RelativeLayout reInviteRankingTop, @NonNull TextView tvInviteRankingPm) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.inviteRankingRe = inviteRankingRe;
    this.reInviteRankingTop = reInviteRankingTop;
    this.tvInviteRankingPm = tvInviteRankingPm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields layout parameters from the parent while still
    // returning the inflated root, which bind requires; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_invite_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteRankingBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the throw after it can name whichever ID was being looked
    // up when a break happened.
    int id;
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.invite_ranking_re;
      RecyclerView inviteRankingRe = rootView.findViewById(id);
      if (inviteRankingRe == null) {
        break missingId;
      }

      id = R.id.re_invite_ranking_top;
      RelativeLayout reInviteRankingTop = rootView.findViewById(id);
      if (reInviteRankingTop == null) {
        break missingId;
      }

      id = R.id.tv_invite_ranking_pm;
      TextView tvInviteRankingPm = rootView.findViewById(id);
      if (tvInviteRankingPm == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the passed tree is not a RelativeLayout.
      return new ActivityInviteRankingBinding((RelativeLayout) rootView, flBack, inviteRankingRe,
          reInviteRankingTop, tvInviteRankingPm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
