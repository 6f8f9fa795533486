/*
 * Binds the item_unitary layout, whose ConstraintLayout root holds a LinearLayout with id
 * root_view, three text views and an ImageView. inflate builds the layout and passes it to bind.
 * bind finds the five children by id in order and throws, naming the first one missing. The root
 * is kept in rootView_ because the public rootView field holds the inner LinearLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ItemUnitaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * The child with id root_view, not the layout root; getRoot returns rootView_.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView zhifu;

  private ItemUnitaryBinding(@NonNull ConstraintLayout rootView_,
      @NonNull LinearLayout rootView, @NonNull TextView tvInfo, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle, @NonNull ImageView zhifu) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.tvInfo = tvInfo;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.zhifu = zhifu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout, not the public rootView field.
    return rootView_;
  }

  @NonNull
  public static ItemUnitaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params; attaching waits for the flag below.
    View root = inflater.inflate(R.layout.item_unitary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inside this method, rootView is the parameter (the layout root), and the inner LinearLayout is
   * held in rootLayout.
   */
  @NonNull
  public static ItemUnitaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If, for example, tv_price is missing, id holds R.id.tv_price at the break, and rootLayout
    // and tvInfo are discarded.
    missingId: {
      id = R.id.root_view;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.zhifu;
      ImageView zhifu = rootView.findViewById(id);
      if (zhifu == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; rootLayout fills
      // the public rootView field.
      return new ItemUnitaryBinding((ConstraintLayout) rootView, rootLayout, tvInfo, tvPrice,
          tvTitle, zhifu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
