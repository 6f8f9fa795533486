/*
 * Holds typed references to the views of the item_invite_ranking layout: one image and four text
 * views under a LinearLayout root. inflate builds the layout and hands its root to bind. bind
 * looks each view up by id in a fixed order and either returns a filled binding or throws naming
 * the first id it could not find. Callers read the public fields directly, and nothing is looked
 * up again.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ItemInviteRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemInviteRankingIm;

  @NonNull
  public final TextView itemInviteRankingMoney;

  @NonNull
  public final TextView itemInviteRankingName;

  @NonNull
  public final TextView itemInviteRankingNum;

  @NonNull
  public final TextView itemInviteRankingRen;

  /**
   * Private, so every instance comes from bind, which has already checked each view for null.
   */
  private ItemInviteRankingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemInviteRankingIm, @NonNull TextView itemInviteRankingMoney,
      @NonNull TextView itemInviteRankingName, @NonNull TextView itemInviteRankingNum,
      @NonNull TextView itemInviteRankingRen) {
    this.rootView = rootView;
    this.itemInviteRankingIm = itemInviteRankingIm;
    this.itemInviteRankingMoney = itemInviteRankingMoney;
    this.itemInviteRankingName = itemInviteRankingName;
    this.itemInviteRankingNum = itemInviteRankingNum;
    this.itemInviteRankingRen = itemInviteRankingRen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand below, once and only when
    // asked.
    View root = inflater.inflate(R.layout.item_invite_ranking, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteRankingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break skips the return and reaches the throw with id still holding the id that failed.
    // For example, if the name view is absent, the image and money views already found are dropped
    // and the message names item_invite_ranking_name.
    missingId: {
      id = R.id.item_invite_ranking_im;
      ImageView itemInviteRankingIm = rootView.findViewById(id);
      if (itemInviteRankingIm == null) {
        break missingId;
      }

      id = R.id.item_invite_ranking_money;
      TextView itemInviteRankingMoney = rootView.findViewById(id);
      if (itemInviteRankingMoney == null) {
        break missingId;
      }

      id = R.id.item_invite_ranking_name;
      TextView itemInviteRankingName = rootView.findViewById(id);
      if (itemInviteRankingName == null) {
        break missingId;
      }

      id = R.id.item_invite_ranking_num;
      TextView itemInviteRankingNum = rootView.findViewById(id);
      if (itemInviteRankingNum == null) {
        break missingId;
      }

      id = R.id.item_invite_ranking_ren;
      TextView itemInviteRankingRen = rootView.findViewById(id);
      if (itemInviteRankingRen == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ItemInviteRankingBinding((LinearLayout) rootView, itemInviteRankingIm,
          itemInviteRankingMoney, itemInviteRankingName, itemInviteRankingNum, itemInviteRankingRen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
