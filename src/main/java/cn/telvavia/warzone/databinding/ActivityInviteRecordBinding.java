/*
 * Binds the activity_invite_record layout, whose RelativeLayout root holds five required
 * descendant views, each of a different widget type. Callers get a binding from inflate, which
 * builds and optionally attaches the tree, or from bind on an existing tree; bind verifies every
 * ID before the private constructor runs, so each public field is non-null for the binding's life.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityInviteRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LinearLayout inviteRecordNo;

  @NonNull
  public final RecyclerView inviteRecordRe;

  @NonNull
  public final RelativeLayout reInviteRecordTop;

  @NonNull
  public final TextView tvInciteRecordNum;

  private ActivityInviteRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flBack, @NonNull LinearLayout inviteRecordNo,
      @NonNull RecyclerView inviteRecordRe, @NonNull RelativeLayout reInviteRecordTop,
      @NonNull TextView tvInciteRecordNum) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.inviteRecordNo = inviteRecordNo;
    this.inviteRecordRe = inviteRecordRe;
    this.reInviteRecordTop = reInviteRecordTop;
    this.tvInciteRecordNum = tvInciteRecordNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent overload delegates with a null parent and no attach, leaving the root without
   * parent-derived layout parameters.
   */
  @NonNull
  public static ActivityInviteRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the new root instead of the parent; attaching is then
    // done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below; only a full pass reaches the
    // return.
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.invite_record_no;
      LinearLayout inviteRecordNo = rootView.findViewById(id);
      if (inviteRecordNo == null) {
        break missingId;
      }

      id = R.id.invite_record_re;
      RecyclerView inviteRecordRe = rootView.findViewById(id);
      if (inviteRecordRe == null) {
        break missingId;
      }

      id = R.id.re_invite_record_top;
      RelativeLayout reInviteRecordTop = rootView.findViewById(id);
      if (reInviteRecordTop == null) {
        break missingId;
      }

      id = R.id.tv_incite_record_num;
      TextView tvInciteRecordNum = rootView.findViewById(id);
      if (tvInciteRecordNum == null) {
        break missingId;
      }

      return new ActivityInviteRecordBinding((RelativeLayout) rootView, flBack, inviteRecordNo,
          inviteRecordRe, reInviteRecordTop, tvInciteRecordNum);
    }
    // Builds the error from the ID left in id: a tree holding fl_back and invite_record_no but
    // lacking invite_record_re reports the invite_record_re resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
