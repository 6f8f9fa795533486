/*
 * Gives typed access to the four text views of the item_invite_record layout, all under a
 * LinearLayout root. inflate creates the layout and passes it to bind. bind fetches the views by
 * id in declaration order and stops at the first null, throwing with that view's resource name, so
 * a returned binding always has every field set.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ItemInviteRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemInviteRecordId;

  @NonNull
  public final TextView itemInviteRecordMoney;

  @NonNull
  public final TextView itemInviteRecordNub;

  @NonNull
  public final TextView itemInviteRecordTime;

  /**
   * Only bind calls this, after each view has passed its null check.
   */
  private ItemInviteRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemInviteRecordId, @NonNull TextView itemInviteRecordMoney,
      @NonNull TextView itemInviteRecordNub, @NonNull TextView itemInviteRecordTime) {
    this.rootView = rootView;
    this.itemInviteRecordId = itemInviteRecordId;
    this.itemInviteRecordMoney = itemInviteRecordMoney;
    this.itemInviteRecordNub = itemInviteRecordNub;
    this.itemInviteRecordTime = itemInviteRecordTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent=false here stops the inflater from attaching, so addView below is the only
    // attach and runs only on request.
    View root = inflater.inflate(R.layout.item_invite_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The id variable doubles as the error report. If item_invite_record_nub is missing, id equals
    // that value at the break and the id and money views found earlier are discarded.
    missingId: {
      id = R.id.item_invite_record_id;
      TextView itemInviteRecordId = rootView.findViewById(id);
      if (itemInviteRecordId == null) {
        break missingId;
      }

      id = R.id.item_invite_record_money;
      TextView itemInviteRecordMoney = rootView.findViewById(id);
      if (itemInviteRecordMoney == null) {
        break missingId;
      }

      id = R.id.item_invite_record_nub;
      TextView itemInviteRecordNub = rootView.findViewById(id);
      if (itemInviteRecordNub == null) {
        break missingId;
      }

      id = R.id.item_invite_record_time;
      TextView itemInviteRecordTime = rootView.findViewById(id);
      if (itemInviteRecordTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemInviteRecordBinding((LinearLayout) rootView, itemInviteRecordId,
          itemInviteRecordMoney, itemInviteRecordNub, itemInviteRecordTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
