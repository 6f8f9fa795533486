/*
 * Wraps the activity_vip layout so callers reach its views through typed final fields instead of
 * repeated id lookups. Either inflate overload creates the view tree and hands the root to bind,
 * or bind is called directly on an already inflated root. bind looks up every required id in a
 * fixed order and either builds the binding with all 51 views or throws, naming the first id it
 * could not find. Once built, the object only holds references; it sets no listeners, adapters or
 * text, so all behaviour lives with whoever uses the fields.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.view.TextSwitchView;

/**
 * Instances come only from bind, because the constructor is private, so every field below is set
 * to a view that was actually found under the root; all fields are final, so nothing changes after
 * construction.
 */
public final class ActivityVipBinding implements ViewBinding {
  /**
   * The view bind was called on, kept private and exposed through getRoot; bind casts it to
   * FrameLayout, so the layout's top-level element must be a FrameLayout or a subclass.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Resolved from R.id.cl_card_one; as with each public field, the declared type must match the
   * view class in the layout or be a superclass of it, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clCardOne;

  @NonNull
  public final ConstraintLayout clCardThree;

  @NonNull
  public final ConstraintLayout clCardTwo;

  @NonNull
  public final ConstraintLayout clMineTop;

  @NonNull
  public final ConstraintLayout clServiceFour;

  @NonNull
  public final ConstraintLayout clServiceOne;

  @NonNull
  public final ConstraintLayout clServiceThree;

  @NonNull
  public final ConstraintLayout clServiceTwo;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ConstraintLayout clTopSecond;

  /**
   * Typed as FrameLayout; any click listener for it has to be attached by the code that holds the
   * binding, since nothing here sets one.
   */
  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flSettings;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivPayAlipay;

  @NonNull
  public final ImageView ivPayWechat;

  @NonNull
  public final ImageView ivServiceFour;

  @NonNull
  public final ImageView ivServiceOne;

  @NonNull
  public final ImageView ivServiceThree;

  @NonNull
  public final ImageView ivServiceTwo;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final ImageView ivVipMark;

  @NonNull
  public final LinearLayout llPayAlipay;

  @NonNull
  public final LinearLayout llPayWechat;

  /**
   * Declared as LinearLayoutCompat, which in AndroidX extends ViewGroup rather than LinearLayout,
   * so it cannot be treated as a LinearLayout and the layout must use that class or a subclass for
   * the id ll_vip_agreement.
   */
  @NonNull
  public final LinearLayoutCompat llVipAgreement;

  @NonNull
  public final LinearLayout llWarmBox;

  @NonNull
  public final LinearLayout payBox;

  /**
   * Only the lookup happens here; an adapter and layout manager still have to be attached by the
   * caller before the list lays out any items.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as the project's TextSwitchView, so the view with id switcher2 must be that class or
   * extend it.
   */
  @NonNull
  public final TextSwitchView switcher2;

  @NonNull
  public final TextView tvAgree;

  /**
   * Despite the tv prefix this field is a LinearLayout, matching the id tv_agree_box; code that
   * uses it as a TextView will not compile.
   */
  @NonNull
  public final LinearLayout tvAgreeBox;

  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOffPrice;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPayAlipay;

  @NonNull
  public final TextView tvPayTitle;

  @NonNull
  public final TextView tvPayWechat;

  @NonNull
  public final TextView tvServiceAgreement;

  @NonNull
  public final TextView tvServiceAgreementContent;

  @NonNull
  public final TextView tvServiceFour;

  @NonNull
  public final TextView tvServiceOne;

  @NonNull
  public final TextView tvServiceThree;

  @NonNull
  public final TextView tvServiceTitle;

  @NonNull
  public final TextView tvServiceTwo;

  @NonNull
  public final TextView tvTimerTitle;

  @NonNull
  public final TextView tvTimerValue;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are positional and many share a type, so swapping two ConstraintLayout or TextView
   * arguments still compiles yet binds the wrong views; the order must stay in step with both the
   * field assignments and the call at the end of bind.
   */
  private ActivityVipBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clCardOne,
      @NonNull ConstraintLayout clCardThree, @NonNull ConstraintLayout clCardTwo,
      @NonNull ConstraintLayout clMineTop, @NonNull ConstraintLayout clServiceFour,
      @NonNull ConstraintLayout clServiceOne, @NonNull ConstraintLayout clServiceThree,
      @NonNull ConstraintLayout clServiceTwo, @NonNull ConstraintLayout clToolbar,
      @NonNull ConstraintLayout clTopSecond, @NonNull FrameLayout flBack,
      @NonNull FrameLayout flSettings, @NonNull ImageView ivAgree, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivPayAlipay, @NonNull ImageView ivPayWechat,
      @NonNull ImageView ivServiceFour, @NonNull ImageView ivServiceOne,
      @NonNull ImageView ivServiceThree, @NonNull ImageView ivServiceTwo, @NonNull ImageView ivTip,
      @NonNull ImageView ivVipMark, @NonNull LinearLayout llPayAlipay,
      @NonNull LinearLayout llPayWechat, @NonNull LinearLayoutCompat llVipAgreement,
      @NonNull LinearLayout llWarmBox, @NonNull LinearLayout payBox,
      @NonNull RecyclerView recyclerView, @NonNull TextSwitchView switcher2,
      @NonNull TextView tvAgree, @NonNull LinearLayout tvAgreeBox,
      @NonNull TextView tvCurrentPrice, @NonNull TextView tvExpireDate,
      @NonNull TextView tvNickname, @NonNull TextView tvOffPrice, @NonNull TextView tvOk,
      @NonNull TextView tvPayAlipay, @NonNull TextView tvPayTitle, @NonNull TextView tvPayWechat,
      @NonNull TextView tvServiceAgreement, @NonNull TextView tvServiceAgreementContent,
      @NonNull TextView tvServiceFour, @NonNull TextView tvServiceOne,
      @NonNull TextView tvServiceThree, @NonNull TextView tvServiceTitle,
      @NonNull TextView tvServiceTwo, @NonNull TextView tvTimerTitle, @NonNull TextView tvTimerValue,
      @NonNull TextView tvTip, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    // No null checks are needed here, because bind reaches the constructor only after each lookup
    // has produced a non-null view.
    this.rootView = rootView;
    this.clCardOne = clCardOne;
    this.clCardThree = clCardThree;
    this.clCardTwo = clCardTwo;
    this.clMineTop = clMineTop;
    this.clServiceFour = clServiceFour;
    this.clServiceOne = clServiceOne;
    this.clServiceThree = clServiceThree;
    this.clServiceTwo = clServiceTwo;
    this.clToolbar = clToolbar;
    this.clTopSecond = clTopSecond;
    this.flBack = flBack;
    this.flSettings = flSettings;
    this.ivAgree = ivAgree;
    this.ivAvatar = ivAvatar;
    this.ivPayAlipay = ivPayAlipay;
    this.ivPayWechat = ivPayWechat;
    this.ivServiceFour = ivServiceFour;
    this.ivServiceOne = ivServiceOne;
    this.ivServiceThree = ivServiceThree;
    this.ivServiceTwo = ivServiceTwo;
    this.ivTip = ivTip;
    this.ivVipMark = ivVipMark;
    this.llPayAlipay = llPayAlipay;
    this.llPayWechat = llPayWechat;
    this.llVipAgreement = llVipAgreement;
    this.llWarmBox = llWarmBox;
    this.payBox = payBox;
    this.recyclerView = recyclerView;
    this.switcher2 = switcher2;
    this.tvAgree = tvAgree;
    this.tvAgreeBox = tvAgreeBox;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvExpireDate = tvExpireDate;
    this.tvNickname = tvNickname;
    this.tvOffPrice = tvOffPrice;
    this.tvOk = tvOk;
    this.tvPayAlipay = tvPayAlipay;
    this.tvPayTitle = tvPayTitle;
    this.tvPayWechat = tvPayWechat;
    this.tvServiceAgreement = tvServiceAgreement;
    this.tvServiceAgreementContent = tvServiceAgreementContent;
    this.tvServiceFour = tvServiceFour;
    this.tvServiceOne = tvServiceOne;
    this.tvServiceThree = tvServiceThree;
    this.tvServiceTitle = tvServiceTitle;
    this.tvServiceTwo = tvServiceTwo;
    this.tvTimerTitle = tvTimerTitle;
    this.tvTimerValue = tvTimerValue;
    this.tvTip = tvTip;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to FrameLayout, giving callers the
   * concrete root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_width and layout_height cannot be turned into
   * LayoutParams at this point and the view is not attached anywhere.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, the addView call below throws a NullPointerException.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams of the parent's kind from the
    // root's layout_* attributes, but attachToRoot is false so the view is not added yet; adding
    // it separately keeps the returned view equal to the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing id still throws even though the view has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Resolves all 51 child views of an existing activity_vip tree; rootView may come from inflate
   * or from code that inflated the layout itself. It either returns a complete binding or throws,
   * never a partly filled one.
   */
  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labelled block with id still holding the id that failed,
    // skipping the return and falling to the code after the block, which turns that id into an
    // error.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so with several ids absent
      // only the earliest is reported; for example, if both tv_tip and tv_title are missing, the
      // message names tv_tip.
      id = R.id.cl_card_one;
      // findViewById checks rootView itself and then its descendants, returning the first view
      // with the id, so a duplicated id inside the layout binds whichever copy the traversal
      // reaches first.
      ConstraintLayout clCardOne = rootView.findViewById(id);
      if (clCardOne == null) {
        break missingId;
      }

      id = R.id.cl_card_three;
      ConstraintLayout clCardThree = rootView.findViewById(id);
      if (clCardThree == null) {
        break missingId;
      }

      id = R.id.cl_card_two;
      ConstraintLayout clCardTwo = rootView.findViewById(id);
      if (clCardTwo == null) {
        break missingId;
      }

      id = R.id.cl_mine_top;
      ConstraintLayout clMineTop = rootView.findViewById(id);
      if (clMineTop == null) {
        break missingId;
      }

      id = R.id.cl_service_four;
      ConstraintLayout clServiceFour = rootView.findViewById(id);
      if (clServiceFour == null) {
        break missingId;
      }

      id = R.id.cl_service_one;
      ConstraintLayout clServiceOne = rootView.findViewById(id);
      if (clServiceOne == null) {
        break missingId;
      }

      id = R.id.cl_service_three;
      ConstraintLayout clServiceThree = rootView.findViewById(id);
      if (clServiceThree == null) {
        break missingId;
      }

      id = R.id.cl_service_two;
      ConstraintLayout clServiceTwo = rootView.findViewById(id);
      if (clServiceTwo == null) {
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

      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fl_settings;
      FrameLayout flSettings = rootView.findViewById(id);
      if (flSettings == null) {
        break missingId;
      }

      id = R.id.iv_agree;
      ImageView ivAgree = rootView.findViewById(id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pay_alipay;
      ImageView ivPayAlipay = rootView.findViewById(id);
      if (ivPayAlipay == null) {
        break missingId;
      }

      id = R.id.iv_pay_wechat;
      ImageView ivPayWechat = rootView.findViewById(id);
      if (ivPayWechat == null) {
        break missingId;
      }

      id = R.id.iv_service_four;
      ImageView ivServiceFour = rootView.findViewById(id);
      if (ivServiceFour == null) {
        break missingId;
      }

      id = R.id.iv_service_one;
      ImageView ivServiceOne = rootView.findViewById(id);
      if (ivServiceOne == null) {
        break missingId;
      }

      id = R.id.iv_service_three;
      ImageView ivServiceThree = rootView.findViewById(id);
      if (ivServiceThree == null) {
        break missingId;
      }

      id = R.id.iv_service_two;
      ImageView ivServiceTwo = rootView.findViewById(id);
      if (ivServiceTwo == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_vip_mark;
      ImageView ivVipMark = rootView.findViewById(id);
      if (ivVipMark == null) {
        break missingId;
      }

      id = R.id.ll_pay_alipay;
      LinearLayout llPayAlipay = rootView.findViewById(id);
      if (llPayAlipay == null) {
        break missingId;
      }

      id = R.id.ll_pay_wechat;
      LinearLayout llPayWechat = rootView.findViewById(id);
      if (llPayWechat == null) {
        break missingId;
      }

      id = R.id.ll_vip_agreement;
      LinearLayoutCompat llVipAgreement = rootView.findViewById(id);
      if (llVipAgreement == null) {
        break missingId;
      }

      id = R.id.ll_warm_box;
      LinearLayout llWarmBox = rootView.findViewById(id);
      if (llWarmBox == null) {
        break missingId;
      }

      id = R.id.pay_box;
      LinearLayout payBox = rootView.findViewById(id);
      if (payBox == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The generic findViewById result is cast to TextSwitchView at this assignment, so a view of
      // another class under this id throws ClassCastException here rather than being reported as
      // missing.
      id = R.id.switcher2;
      TextSwitchView switcher2 = rootView.findViewById(id);
      if (switcher2 == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_agree_box;
      LinearLayout tvAgreeBox = rootView.findViewById(id);
      if (tvAgreeBox == null) {
        break missingId;
      }

      id = R.id.tv_current_price;
      TextView tvCurrentPrice = rootView.findViewById(id);
      if (tvCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_expire_date;
      TextView tvExpireDate = rootView.findViewById(id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_off_price;
      TextView tvOffPrice = rootView.findViewById(id);
      if (tvOffPrice == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_pay_alipay;
      TextView tvPayAlipay = rootView.findViewById(id);
      if (tvPayAlipay == null) {
        break missingId;
      }

      id = R.id.tv_pay_title;
      TextView tvPayTitle = rootView.findViewById(id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_wechat;
      TextView tvPayWechat = rootView.findViewById(id);
      if (tvPayWechat == null) {
        break missingId;
      }

      id = R.id.tv_service_agreement;
      TextView tvServiceAgreement = rootView.findViewById(id);
      if (tvServiceAgreement == null) {
        break missingId;
      }

      id = R.id.tv_service_agreement_content;
      TextView tvServiceAgreementContent = rootView.findViewById(id);
      if (tvServiceAgreementContent == null) {
        break missingId;
      }

      id = R.id.tv_service_four;
      TextView tvServiceFour = rootView.findViewById(id);
      if (tvServiceFour == null) {
        break missingId;
      }

      id = R.id.tv_service_one;
      TextView tvServiceOne = rootView.findViewById(id);
      if (tvServiceOne == null) {
        break missingId;
      }

      id = R.id.tv_service_three;
      TextView tvServiceThree = rootView.findViewById(id);
      if (tvServiceThree == null) {
        break missingId;
      }

      id = R.id.tv_service_title;
      TextView tvServiceTitle = rootView.findViewById(id);
      if (tvServiceTitle == null) {
        break missingId;
      }

      id = R.id.tv_service_two;
      TextView tvServiceTwo = rootView.findViewById(id);
      if (tvServiceTwo == null) {
        break missingId;
      }

      id = R.id.tv_timer_title;
      TextView tvTimerTitle = rootView.findViewById(id);
      if (tvTimerTitle == null) {
        break missingId;
      }

      id = R.id.tv_timer_value;
      TextView tvTimerValue = rootView.findViewById(id);
      if (tvTimerValue == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; a root of any other type passes every
      // lookup above and then fails here with a ClassCastException.
      return new ActivityVipBinding((FrameLayout) rootView, clCardOne, clCardThree, clCardTwo,
          clMineTop, clServiceFour, clServiceOne, clServiceThree, clServiceTwo, clToolbar,
          clTopSecond, flBack, flSettings, ivAgree, ivAvatar, ivPayAlipay, ivPayWechat,
          ivServiceFour, ivServiceOne, ivServiceThree, ivServiceTwo, ivTip, ivVipMark, llPayAlipay,
          llPayWechat, llVipAgreement, llWarmBox, payBox, recyclerView, switcher2, tvAgree,
          tvAgreeBox, tvCurrentPrice, tvExpireDate, tvNickname, tvOffPrice, tvOk, tvPayAlipay,
          tvPayTitle, tvPayWechat, tvServiceAgreement, tvServiceAgreementContent, tvServiceFour,
          tvServiceOne, tvServiceThree, tvServiceTitle, tvServiceTwo, tvTimerTitle, tvTimerValue,
          tvTip, tvTips, tvTitle);
    }
    // Resolved only on failure, so the name lookup costs nothing on the normal path;
    // getResourceName gives the package:type/entry form, ending in id/tv_title for the last
    // lookup, and throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of inflate and bind
    // never receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
