/*
 * Provides typed fields for the seven text views of the item_store_record layout, under a
 * LinearLayout root. inflate creates the layout and passes it to bind. bind looks up each id in
 * turn and returns the binding only when all seven are found; otherwise it throws, naming the
 * first id that returned null. All fields are final and set once by the private constructor.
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

public final class ItemStoreRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemStoreRecordCreatTime;

  @NonNull
  public final TextView itemStoreRecordEndTime;

  @NonNull
  public final TextView itemStoreRecordMoney;

  @NonNull
  public final TextView itemStoreRecordName;

  @NonNull
  public final TextView itemStoreRecordOrder;

  @NonNull
  public final TextView itemStoreRecordOrderTime;

  @NonNull
  public final TextView itemStoreRecordType;

  /**
   * Only bind calls this, and only after all seven lookups are non-null, so no field is ever null.
   */
  private ItemStoreRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemStoreRecordCreatTime, @NonNull TextView itemStoreRecordEndTime,
      @NonNull TextView itemStoreRecordMoney, @NonNull TextView itemStoreRecordName,
      @NonNull TextView itemStoreRecordOrder, @NonNull TextView itemStoreRecordOrderTime,
      @NonNull TextView itemStoreRecordType) {
    this.rootView = rootView;
    this.itemStoreRecordCreatTime = itemStoreRecordCreatTime;
    this.itemStoreRecordEndTime = itemStoreRecordEndTime;
    this.itemStoreRecordMoney = itemStoreRecordMoney;
    this.itemStoreRecordName = itemStoreRecordName;
    this.itemStoreRecordOrder = itemStoreRecordOrder;
    this.itemStoreRecordOrderTime = itemStoreRecordOrderTime;
    this.itemStoreRecordType = itemStoreRecordType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching happens below, once, when asked.
    View root = inflater.inflate(R.layout.item_store_record, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The lookups run in the order the fields are declared, so the reported id is the earliest
    // missing one in that order. For example, if both order and type are absent, the message names
    // item_store_record_order.
    missingId: {
      // The id's casing differs from its neighbours; the field name is derived from it as it
      // stands.
      id = R.id.item_store_record_creatTime;
      TextView itemStoreRecordCreatTime = rootView.findViewById(id);
      if (itemStoreRecordCreatTime == null) {
        break missingId;
      }

      id = R.id.item_store_record_endTime;
      TextView itemStoreRecordEndTime = rootView.findViewById(id);
      if (itemStoreRecordEndTime == null) {
        break missingId;
      }

      id = R.id.item_store_record_money;
      TextView itemStoreRecordMoney = rootView.findViewById(id);
      if (itemStoreRecordMoney == null) {
        break missingId;
      }

      id = R.id.item_store_record_name;
      TextView itemStoreRecordName = rootView.findViewById(id);
      if (itemStoreRecordName == null) {
        break missingId;
      }

      id = R.id.item_store_record_order;
      TextView itemStoreRecordOrder = rootView.findViewById(id);
      if (itemStoreRecordOrder == null) {
        break missingId;
      }

      // If only this view is missing, id holds R.id.item_store_record_order_time at the break, and
      // the five views found before it are dropped.
      id = R.id.item_store_record_order_time;
      TextView itemStoreRecordOrderTime = rootView.findViewById(id);
      if (itemStoreRecordOrderTime == null) {
        break missingId;
      }

      id = R.id.item_store_record_type;
      TextView itemStoreRecordType = rootView.findViewById(id);
      if (itemStoreRecordType == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemStoreRecordBinding((LinearLayout) rootView, itemStoreRecordCreatTime,
          itemStoreRecordEndTime, itemStoreRecordMoney, itemStoreRecordName, itemStoreRecordOrder,
          itemStoreRecordOrderTime, itemStoreRecordType);
    }
    // Looks up the name of whichever id was being tried when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
