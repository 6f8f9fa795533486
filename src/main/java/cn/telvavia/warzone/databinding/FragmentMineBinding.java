/*
 * Binds the fragment_mine layout, exposing 26 child views as public non-null fields alongside a
 * private ConstraintLayout root. The path is the same as the other bindings: inflate builds the
 * tree without attaching, optionally adds it to a parent, and calls bind. bind looks up each child
 * in declaration order and passes them to the private constructor. If any lookup fails, bind
 * throws before a binding exists, so a caller holding an instance can use every field without null
 * checks.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMineTop;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ConstraintLayout clTopSecond;

  @NonNull
  public final FrameLayout flSettings;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivExchangeVip;

  @NonNull
  public final ImageView ivMineReceiveVip;

  @NonNull
  public final ImageView ivServiceAgent;

  @NonNull
  public final ImageView ivVipMark;

  @NonNull
  public final LinearLayout llAboutUs;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llCheckPermission;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llMineShare;

  @NonNull
  public final LinearLayout llQq;

  /**
   * Declared as plain View, so any view type in the layout with this id passes the lookup. It
   * cannot fail with a ClassCastException the way the typed fields can.
   */
  @NonNull
  public final View llQqLine;

  @NonNull
  public final LinearLayout mineMiss;

  @NonNull
  public final TextView tvCopyInvitationCode;

  @NonNull
  public final TextView tvCopyServiceQq;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvInvitationCode;

  @NonNull
  public final TextView tvMineJb;

  @NonNull
  public final TextView tvMineShare;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvServicerQq;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are positional and many share a type; 13 of them are TextView or LinearLayout.
   * Swapping two same-typed arguments in the call from bind would still compile but attach the
   * wrong views to the fields. The call order must therefore stay in step with this signature.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMineTop, @NonNull ConstraintLayout clToolbar,
      @NonNull ConstraintLayout clTopSecond, @NonNull FrameLayout flSettings,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivExchangeVip,
      @NonNull ImageView ivMineReceiveVip, @NonNull ImageView ivServiceAgent,
      @NonNull ImageView ivVipMark, @NonNull LinearLayout llAboutUs, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llCheckPermission, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llMineShare, @NonNull LinearLayout llQq, @NonNull View llQqLine,
      @NonNull LinearLayout mineMiss, @NonNull TextView tvCopyInvitationCode,
      @NonNull TextView tvCopyServiceQq, @NonNull TextView tvExpireDate,
      @NonNull TextView tvInvitationCode, @NonNull TextView tvMineJb, @NonNull TextView tvMineShare,
      @NonNull TextView tvNickname, @NonNull TextView tvServicerQq, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMineTop = clMineTop;
    this.clToolbar = clToolbar;
    this.clTopSecond = clTopSecond;
    this.flSettings = flSettings;
    this.ivAvatar = ivAvatar;
    this.ivExchangeVip = ivExchangeVip;
    this.ivMineReceiveVip = ivMineReceiveVip;
    this.ivServiceAgent = ivServiceAgent;
    this.ivVipMark = ivVipMark;
    this.llAboutUs = llAboutUs;
    this.llAccount = llAccount;
    this.llCheckPermission = llCheckPermission;
    this.llFeedback = llFeedback;
    this.llMineShare = llMineShare;
    this.llQq = llQq;
    this.llQqLine = llQqLine;
    this.mineMiss = mineMiss;
    this.tvCopyInvitationCode = tvCopyInvitationCode;
    this.tvCopyServiceQq = tvCopyServiceQq;
    this.tvExpireDate = tvExpireDate;
    this.tvInvitationCode = tvInvitationCode;
    this.tvMineJb = tvMineJb;
    this.tvMineShare = tvMineShare;
    this.tvNickname = tvNickname;
    this.tvServicerQq = tvServicerQq;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach. The root starts without parent-derived layout params until the
    // caller inserts it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root that bind needs rather
    // than the parent. The parent, when given, is still used to create the root's layout params.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each of the 26 blocks sets id before searching, so a break leaves id naming the failed
      // view. The message then gives that view's full resource name.
      id = R.id.cl_mine_top;
      ConstraintLayout clMineTop = rootView.findViewById(id);
      if (clMineTop == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = rootView.findViewById(id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.cl_top_second;
      ConstraintLayout clTopSecond = rootView.findViewById(id);
      if (clTopSecond == null) {
        break missingId;
      }

      // findViewById casts its result to the declared local type. A view with this id that is not
      // a FrameLayout causes a ClassCastException here instead of the missing-view exception.
      id = R.id.fl_settings;
      FrameLayout flSettings = rootView.findViewById(id);
      if (flSettings == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_exchange_vip;
      ImageView ivExchangeVip = rootView.findViewById(id);
      if (ivExchangeVip == null) {
        break missingId;
      }

      id = R.id.iv_mine_receive_vip;
      ImageView ivMineReceiveVip = rootView.findViewById(id);
      if (ivMineReceiveVip == null) {
        break missingId;
      }

      id = R.id.iv_service_agent;
      ImageView ivServiceAgent = rootView.findViewById(id);
      if (ivServiceAgent == null) {
        break missingId;
      }

      id = R.id.iv_vip_mark;
      ImageView ivVipMark = rootView.findViewById(id);
      if (ivVipMark == null) {
        break missingId;
      }

      id = R.id.ll_about_us;
      LinearLayout llAboutUs = rootView.findViewById(id);
      if (llAboutUs == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = rootView.findViewById(id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_check_permission;
      LinearLayout llCheckPermission = rootView.findViewById(id);
      if (llCheckPermission == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = rootView.findViewById(id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_mine_share;
      LinearLayout llMineShare = rootView.findViewById(id);
      if (llMineShare == null) {
        break missingId;
      }

      id = R.id.ll_qq;
      LinearLayout llQq = rootView.findViewById(id);
      if (llQq == null) {
        break missingId;
      }

      id = R.id.ll_qq_line;
      // Found through the same search as the typed views: findViewById checks the root itself,
      // then its descendants.
      View llQqLine = rootView.findViewById(id);
      if (llQqLine == null) {
        break missingId;
      }

      // Checks continue in field order. With several views missing, only the first in this
      // sequence is reported; after that one is restored, the next missing view appears on the
      // following bind.
      id = R.id.mine_miss;
      LinearLayout mineMiss = rootView.findViewById(id);
      if (mineMiss == null) {
        break missingId;
      }

      id = R.id.tv_copy_invitation_code;
      TextView tvCopyInvitationCode = rootView.findViewById(id);
      if (tvCopyInvitationCode == null) {
        break missingId;
      }

      id = R.id.tv_copy_service_qq;
      TextView tvCopyServiceQq = rootView.findViewById(id);
      if (tvCopyServiceQq == null) {
        break missingId;
      }

      id = R.id.tv_expire_date;
      TextView tvExpireDate = rootView.findViewById(id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tv_invitation_code;
      TextView tvInvitationCode = rootView.findViewById(id);
      if (tvInvitationCode == null) {
        break missingId;
      }

      id = R.id.tv_mine_jb;
      TextView tvMineJb = rootView.findViewById(id);
      if (tvMineJb == null) {
        break missingId;
      }

      id = R.id.tv_mine_share;
      TextView tvMineShare = rootView.findViewById(id);
      if (tvMineShare == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_servicer_qq;
      TextView tvServicerQq = rootView.findViewById(id);
      if (tvServicerQq == null) {
        break missingId;
      }

      // If more than one view in the tree carries tv_title, findViewById returns the first one its
      // traversal reaches, not necessarily the one intended.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All 26 lookups succeeded. The root cast still throws ClassCastException if the layout's
      // top-level view is not a ConstraintLayout.
      return new FragmentMineBinding((ConstraintLayout) rootView, clMineTop, clToolbar, clTopSecond,
          flSettings, ivAvatar, ivExchangeVip, ivMineReceiveVip, ivServiceAgent, ivVipMark,
          llAboutUs, llAccount, llCheckPermission, llFeedback, llMineShare, llQq, llQqLine,
          mineMiss, tvCopyInvitationCode, tvCopyServiceQq, tvExpireDate, tvInvitationCode, tvMineJb,
          tvMineShare, tvNickname, tvServicerQq, tvTitle);
    }
    // Reached only by a break. For example, a layout lacking tv_nickname passes 23 checks, fails
    // the 24th, and the message names tv_nickname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
