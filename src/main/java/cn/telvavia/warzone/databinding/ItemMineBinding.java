/*
 * Typed view holder for the item_mine layout: a LinearLayoutCompat root holding two text views and
 * an ImageView. bind looks the three children up by id in order and throws, naming the first one
 * missing. inflate builds the layout and passes its root to bind.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ItemMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The same object as rootView, since bind passes the root in for both.
   */
  @NonNull
  public final LinearLayoutCompat itemLayout;

  @NonNull
  public final TextView itemMineJb;

  @NonNull
  public final TextView itemMineTime;

  @NonNull
  public final ImageView ivSignInSuccess;

  private ItemMineBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat itemLayout, @NonNull TextView itemMineJb,
      @NonNull TextView itemMineTime, @NonNull ImageView ivSignInSuccess) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.itemMineJb = itemMineJb;
    this.itemMineTime = itemMineTime;
    this.ivSignInSuccess = ivSignInSuccess;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching waits for the check below.
    View root = inflater.inflate(R.layout.item_mine, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Casts before any lookup, so a root of another type fails with ClassCastException rather
      // than the missing-view message.
      LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) rootView;

      id = R.id.item_mine_jb;
      TextView itemMineJb = rootView.findViewById(id);
      if (itemMineJb == null) {
        break missingId;
      }

      id = R.id.item_mine_time;
      TextView itemMineTime = rootView.findViewById(id);
      if (itemMineTime == null) {
        break missingId;
      }

      // If only this lookup fails, id holds R.id.iv_sign_in_success when the break runs, and both
      // text views found above are discarded.
      id = R.id.iv_sign_in_success;
      ImageView ivSignInSuccess = rootView.findViewById(id);
      if (ivSignInSuccess == null) {
        break missingId;
      }

      // The root appears twice, once as the root and once as itemLayout.
      return new ItemMineBinding((LinearLayoutCompat) rootView, linearLayoutCompat, itemMineJb,
          itemMineTime, ivSignInSuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
