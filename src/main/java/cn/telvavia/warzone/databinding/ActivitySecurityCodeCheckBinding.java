/*
 * Binds the views of the activity_security_code_check layout to public final fields whose types
 * match the widgets in the layout. Inflation through either inflate overload funnels into bind,
 * which looks up eight child views in a fixed order. It stops at the first one not found and
 * otherwise builds the instance through the private constructor. The root is kept private and
 * exposed as a ConstraintLayout through getRoot.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivitySecurityCodeCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvOptDescription;

  @NonNull
  public final TextView tvOptTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that each instance comes from bind, after every argument has passed its null check.
   */
  private ActivitySecurityCodeCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToolbar, @NonNull EditText etCode, @NonNull FrameLayout flBack,
      @NonNull LinearLayout llInput, @NonNull TextView tvOk, @NonNull TextView tvOptDescription,
      @NonNull TextView tvOptTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.etCode = etCode;
    this.flBack = flBack;
    this.llInput = llInput;
    this.tvOk = tvOk;
    this.tvOptDescription = tvOptDescription;
    this.tvOptTitle = tvOptTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityCodeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityCodeCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here even when attaching, and addView below does the attaching
    // instead.
    View root = inflater.inflate(R.layout.activity_security_code_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityCodeCheckBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit: any break skips the return and lands on the error
    // path with id set to the ID that failed.
    missingId: {
      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = rootView.findViewById(id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = rootView.findViewById(id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_opt_description;
      TextView tvOptDescription = rootView.findViewById(id);
      if (tvOptDescription == null) {
        break missingId;
      }

      id = R.id.tv_opt_title;
      TextView tvOptTitle = rootView.findViewById(id);
      if (tvOptTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; clToolbar, though of the
      // same type, is a separate child found by its own ID.
      return new ActivitySecurityCodeCheckBinding((ConstraintLayout) rootView, clToolbar, etCode,
          flBack, llInput, tvOk, tvOptDescription, tvOptTitle, tvTitle);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the view, for example a name ending in id/tv_opt_title when that lookup alone fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
