/*
 * Wraps the view tree built from the activity_invite layout, holding its root ConstraintLayout and
 * typed references to fourteen descendant views so callers skip repeated lookups. Both inflate
 * overloads build the tree and pass its root to bind, which finds each required ID in a fixed
 * order and hands the results to the private constructor. bind can also be called directly on a
 * tree inflated elsewhere. All fields are final, so a binding never changes after it is made.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

/**
 * Instances come only from bind, because the constructor is private; getRoot returns the same view
 * that bind received.
 */
public final class ActivityInviteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView imInviteShareJilu;

  @NonNull
  public final ImageView imInviteSharePh;

  @NonNull
  public final RelativeLayout reInviteTop;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvInviteCodeCopy;

  @NonNull
  public final TextView tvInviteMoneyNum;

  @NonNull
  public final TextView tvInviteRule;

  @NonNull
  public final TextView tvInviteShare;

  @NonNull
  public final TextView tvInviteShareNum;

  @NonNull
  public final TextView tvStep2Bottom;

  @NonNull
  public final TextView tvStep2Top;

  @NonNull
  public final TextView tvStep3Bottom;

  @NonNull
  public final TextView tvStep3Top;

  /**
   * Stores the references without checking them; bind has already rejected any null lookup before
   * calling this.
   */
  private ActivityInviteBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flBack,
      @NonNull ImageView imInviteShareJilu, @NonNull ImageView imInviteSharePh,
      @NonNull RelativeLayout reInviteTop, @NonNull TextView tvInviteCode,
      @NonNull TextView tvInviteCodeCopy, @NonNull TextView tvInviteMoneyNum,
      @NonNull TextView tvInviteRule, @NonNull TextView tvInviteShare,
      @NonNull TextView tvInviteShareNum, @NonNull TextView tvStep2Bottom,
      @NonNull TextView tvStep2Top, @NonNull TextView tvStep3Bottom,
      @NonNull TextView tvStep3Top) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.imInviteShareJilu = imInviteShareJilu;
    this.imInviteSharePh = imInviteSharePh;
    this.reInviteTop = reInviteTop;
    this.tvInviteCode = tvInviteCode;
    this.tvInviteCodeCopy = tvInviteCodeCopy;
    this.tvInviteMoneyNum = tvInviteMoneyNum;
    this.tvInviteRule = tvInviteRule;
    this.tvInviteShare = tvInviteShare;
    this.tvInviteShareNum = tvInviteShareNum;
    this.tvStep2Bottom = tvStep2Bottom;
    this.tvStep2Top = tvStep2Top;
    this.tvStep3Bottom = tvStep3Bottom;
    this.tvStep3Top = tvStep3Top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout parameters from, so the root
   * element's layout attributes are not applied until something adds it to a parent.
   */
  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because an attaching inflate returns the parent rather than the
    // new root, and bind needs the root; the parent is still passed so the root gets layout
    // parameters that fit it.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null: if fl_back is found but
      // im_invite_share_jilu is not, id holds the second ID, the message names it, and no later ID
      // is searched.
      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.im_invite_share_jilu;
      ImageView imInviteShareJilu = rootView.findViewById(id);
      if (imInviteShareJilu == null) {
        break missingId;
      }

      id = R.id.im_invite_share_ph;
      ImageView imInviteSharePh = rootView.findViewById(id);
      if (imInviteSharePh == null) {
        break missingId;
      }

      id = R.id.re_invite_top;
      RelativeLayout reInviteTop = rootView.findViewById(id);
      if (reInviteTop == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = rootView.findViewById(id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_invite_code_copy;
      TextView tvInviteCodeCopy = rootView.findViewById(id);
      if (tvInviteCodeCopy == null) {
        break missingId;
      }

      id = R.id.tv_invite_money_num;
      TextView tvInviteMoneyNum = rootView.findViewById(id);
      if (tvInviteMoneyNum == null) {
        break missingId;
      }

      id = R.id.tv_invite_rule;
      TextView tvInviteRule = rootView.findViewById(id);
      if (tvInviteRule == null) {
        break missingId;
      }

      id = R.id.tv_invite_share;
      TextView tvInviteShare = rootView.findViewById(id);
      if (tvInviteShare == null) {
        break missingId;
      }

      id = R.id.tv_invite_share_num;
      TextView tvInviteShareNum = rootView.findViewById(id);
      if (tvInviteShareNum == null) {
        break missingId;
      }

      id = R.id.tv_step2_bottom;
      TextView tvStep2Bottom = rootView.findViewById(id);
      if (tvStep2Bottom == null) {
        break missingId;
      }

      id = R.id.tv_step2_top;
      TextView tvStep2Top = rootView.findViewById(id);
      if (tvStep2Top == null) {
        break missingId;
      }

      id = R.id.tv_step3_bottom;
      TextView tvStep3Bottom = rootView.findViewById(id);
      if (tvStep3Bottom == null) {
        break missingId;
      }

      id = R.id.tv_step3_top;
      TextView tvStep3Top = rootView.findViewById(id);
      if (tvStep3Top == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ActivityInviteBinding((ConstraintLayout) rootView, flBack, imInviteShareJilu,
          imInviteSharePh, reInviteTop, tvInviteCode, tvInviteCodeCopy, tvInviteMoneyNum,
          tvInviteRule, tvInviteShare, tvInviteShareNum, tvStep2Bottom, tvStep2Top, tvStep3Bottom,
          tvStep3Top);
    }
    // getResourceName gives the full package:type/entry form, so a missing fl_back is reported by
    // its id/fl_back name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
