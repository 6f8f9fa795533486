/*
 * Binds the item_store layout: an image, three text views and one generic View, all under a
 * LinearLayout root. inflate builds the layout and hands it to bind. bind resolves the five
 * children by id in order and throws with the resource name of the first one missing. Callers then
 * use the final public fields.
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

public final class ItemStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemStoreIm;

  @NonNull
  public final TextView itemStoreMoney;

  @NonNull
  public final TextView itemStoreName;

  @NonNull
  public final TextView itemStoreOk;

  /**
   * Typed only as View, so any widget with id v_flag fits.
   */
  @NonNull
  public final View vFlag;

  private ItemStoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemStoreIm,
      @NonNull TextView itemStoreMoney, @NonNull TextView itemStoreName,
      @NonNull TextView itemStoreOk, @NonNull View vFlag) {
    this.rootView = rootView;
    this.itemStoreIm = itemStoreIm;
    this.itemStoreMoney = itemStoreMoney;
    this.itemStoreName = itemStoreName;
    this.itemStoreOk = itemStoreOk;
    this.vFlag = vFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater read layout params, while attaching stays under the
    // caller's flag.
    View root = inflater.inflate(R.layout.item_store, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id records the id being tried. If, say, item_store_ok is missing, the three views before it
    // are discarded and the message names it.
    missingId: {
      id = R.id.item_store_im;
      ImageView itemStoreIm = rootView.findViewById(id);
      if (itemStoreIm == null) {
        break missingId;
      }

      id = R.id.item_store_money;
      TextView itemStoreMoney = rootView.findViewById(id);
      if (itemStoreMoney == null) {
        break missingId;
      }

      id = R.id.item_store_name;
      TextView itemStoreName = rootView.findViewById(id);
      if (itemStoreName == null) {
        break missingId;
      }

      id = R.id.item_store_ok;
      TextView itemStoreOk = rootView.findViewById(id);
      if (itemStoreOk == null) {
        break missingId;
      }

      id = R.id.v_flag;
      // No cast to a narrower type, so this check fails only when no view has the id.
      View vFlag = rootView.findViewById(id);
      if (vFlag == null) {
        break missingId;
      }

      // A root that is not a LinearLayout causes ClassCastException here, after all lookups have
      // passed.
      return new ItemStoreBinding((LinearLayout) rootView, itemStoreIm, itemStoreMoney,
          itemStoreName, itemStoreOk, vFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
