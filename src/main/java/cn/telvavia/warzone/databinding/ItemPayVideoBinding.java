/*
 * Holds the three text views of the item_pay_video layout under a RelativeLayout root, which bind
 * also exposes as itemRoot. inflate creates the layout and calls bind. bind resolves the children
 * by id in a fixed order and throws, naming the first id whose lookup returned null.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ItemPayVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Points at the root itself, not at a child view.
   */
  @NonNull
  public final RelativeLayout itemRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView unitPrice;

  private ItemPayVideoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout itemRoot,
      @NonNull TextView title, @NonNull TextView total, @NonNull TextView unitPrice) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.title = title;
    this.total = total;
    this.unitPrice = unitPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches on request, so the view is never added
    // twice.
    View root = inflater.inflate(R.layout.item_pay_video, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when the flag is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    RelativeLayout itemRoot = (RelativeLayout) rootView;

    int id;
    // A missing view ends the block early. If total is absent, id is R.id.total and the title
    // already found is dropped.
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      id = R.id.unit_price;
      TextView unitPrice = rootView.findViewById(id);
      if (unitPrice == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new ItemPayVideoBinding((RelativeLayout) rootView, itemRoot, title, total, unitPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
