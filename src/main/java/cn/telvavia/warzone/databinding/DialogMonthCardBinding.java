/*
 * Provides typed references to the six views of the dialog_month_card layout under its
 * LinearLayout root, including a RecyclerView. inflate inflates the layout and passes the root to
 * bind. bind resolves each ID in a fixed order and throws on the first one that is missing. The
 * binding only finds the RecyclerView and sets neither an adapter nor a layout manager on it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class DialogMonthCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView iconClose;

  /**
   * Typed as RecyclerView, so the element at rv_content must inflate to that class or a subclass.
   */
  @NonNull
  public final RecyclerView rvContent;

  /**
   * tap and tvTap are bound to two different IDs, tap and tv_tap, and each is checked on its own.
   */
  @NonNull
  public final TextView tap;

  @NonNull
  public final TextView tvTap;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes three TextViews in a fixed order, btnConfirm, tap, then tvTap, so the argument order in
   * bind must match.
   */
  private DialogMonthCardBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm,
      @NonNull ImageView iconClose, @NonNull RecyclerView rvContent, @NonNull TextView tap,
      @NonNull TextView tvTap, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.iconClose = iconClose;
    this.rvContent = rvContent;
    this.tap = tap;
    this.tvTap = tvTap;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMonthCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMonthCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's root.
    View root = inflater.inflate(R.layout.dialog_month_card, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMonthCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The checks run btn_confirm, icon_close, rv_content, tap, tv_tap, tv_title. For example, if
    // rv_content is missing, the first two pass and the third breaks out with id set to
    // rv_content.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageView iconClose = rootView.findViewById(id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tap;
      TextView tap = rootView.findViewById(id);
      if (tap == null) {
        break missingId;
      }

      id = R.id.tv_tap;
      TextView tvTap = rootView.findViewById(id);
      if (tvTap == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six views are present. The root must also be a LinearLayout.
      return new DialogMonthCardBinding((LinearLayout) rootView, btnConfirm, iconClose, rvContent,
          tap, tvTap, tvTitle);
    }
    // The name of the failing ID is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
