/*
 * Binds the views of the activity_security_code_setting layout, which holds two code inputs with
 * their containers, to public final fields. Either inflate overload inflates the layout and hands
 * its root to bind. bind looks up twelve children by ID in a fixed order and, only if all are
 * present, calls the private constructor with the root and those views. Because the first missing
 * view ends the search, a layout lacking several views reports only the earliest one in that
 * order.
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

public final class ActivitySecurityCodeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etCodeConfirm;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llInputConfirm;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvOptDescription;

  @NonNull
  public final TextView tvOptTitle;

  @NonNull
  public final TextView tvTip0;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTitle;

  /**
   * Several parameters share a type: six TextViews, two EditTexts and two LinearLayouts. Arguments
   * passed in the wrong order would still compile, yet bind fields to the wrong views.
   */
  private ActivitySecurityCodeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToolbar, @NonNull EditText etCode,
      @NonNull EditText etCodeConfirm, @NonNull FrameLayout flBack, @NonNull LinearLayout llInput,
      @NonNull LinearLayout llInputConfirm, @NonNull TextView tvOk,
      @NonNull TextView tvOptDescription, @NonNull TextView tvOptTitle, @NonNull TextView tvTip0,
      @NonNull TextView tvTip1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.etCode = etCode;
    this.etCodeConfirm = etCodeConfirm;
    this.flBack = flBack;
    this.llInput = llInput;
    this.llInputConfirm = llInputConfirm;
    this.tvOk = tvOk;
    this.tvOptDescription = tvOptDescription;
    this.tvOptTitle = tvOptTitle;
    this.tvTip0 = tvTip0;
    this.tvTip1 = tvTip1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityCodeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityCodeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_security_code_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityCodeSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search so that, after a break, it names the view that was not
    // found.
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

      // Example: if et_code_confirm is missing, cl_toolbar and et_code are found first, the break
      // fires here, and the message names et_code_confirm; later views are never looked up.
      id = R.id.et_code_confirm;
      EditText etCodeConfirm = rootView.findViewById(id);
      if (etCodeConfirm == null) {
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

      id = R.id.ll_input_confirm;
      LinearLayout llInputConfirm = rootView.findViewById(id);
      if (llInputConfirm == null) {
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

      id = R.id.tv_tip_0;
      TextView tvTip0 = rootView.findViewById(id);
      if (tvTip0 == null) {
        break missingId;
      }

      id = R.id.tv_tip_1;
      TextView tvTip1 = rootView.findViewById(id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the argument order here must match the
      // constructor's parameter order.
      return new ActivitySecurityCodeSettingBinding((ConstraintLayout) rootView, clToolbar, etCode,
          etCodeConfirm, flBack, llInput, llInputConfirm, tvOk, tvOptDescription, tvOptTitle,
          tvTip0, tvTip1, tvTitle);
    }
    // Only reached by a break, so id always holds the failing lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException instead of returning a binding
    // with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
