/*
 * Binds the dialog_hint_title layout, which has a RelativeLayout root, to four TextView fields.
 * Both inflate overloads end in bind, which checks the four IDs in order before constructing the
 * object. A missing ID raises a NullPointerException that carries the resource name of the first
 * absent view. Instances keep only final references, so they reflect the views as they were found.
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

public final class DialogHintTitleBinding implements ViewBinding {
  /**
   * The root type is RelativeLayout, unlike the LinearLayout roots of the sibling dialog bindings.
   * Code that expects another root type from getRoot will not compile against this class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogHintTitleCancel;

  /**
   * The ID is dialog_hint_title_contextS with a capital S, and the field name keeps that capital.
   */
  @NonNull
  public final TextView dialogHintTitleContextS;

  @NonNull
  public final TextView dialogHintTitleOk;

  @NonNull
  public final TextView dialogHintTitleTitle;

  /**
   * Four parameters share the TextView type, so the call in bind must pass them in this order to
   * avoid crossing views.
   */
  private DialogHintTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogHintTitleCancel, @NonNull TextView dialogHintTitleContextS,
      @NonNull TextView dialogHintTitleOk, @NonNull TextView dialogHintTitleTitle) {
    this.rootView = rootView;
    this.dialogHintTitleCancel = dialogHintTitleCancel;
    this.dialogHintTitleContextS = dialogHintTitleContextS;
    this.dialogHintTitleOk = dialogHintTitleOk;
    this.dialogHintTitleTitle = dialogHintTitleTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHintTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHintTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_hint_title, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHintTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The lookup order is cancel, contextS, ok, title. For example, a layout lacking both ok and
    // title reports only ok.
    missingId: {
      id = R.id.dialog_hint_title_cancel;
      TextView dialogHintTitleCancel = rootView.findViewById(id);
      if (dialogHintTitleCancel == null) {
        break missingId;
      }

      id = R.id.dialog_hint_title_contextS;
      TextView dialogHintTitleContextS = rootView.findViewById(id);
      if (dialogHintTitleContextS == null) {
        break missingId;
      }

      id = R.id.dialog_hint_title_ok;
      TextView dialogHintTitleOk = rootView.findViewById(id);
      if (dialogHintTitleOk == null) {
        break missingId;
      }

      id = R.id.dialog_hint_title_title;
      TextView dialogHintTitleTitle = rootView.findViewById(id);
      if (dialogHintTitleTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new DialogHintTitleBinding((RelativeLayout) rootView, dialogHintTitleCancel,
          dialogHintTitleContextS, dialogHintTitleOk, dialogHintTitleTitle);
    }
    // id holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
