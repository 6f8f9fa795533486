/*
 * Exposes the fourteen named views of the dialog_bunshine_app_setting layout, whose root is a
 * LinearLayout, as final fields. Callers get an instance from inflate, which inflates the layout
 * and passes its root on, or from bind on a view they already hold. bind checks all fourteen IDs
 * in a fixed order and runs the private constructor only after every one is found. Each field is
 * therefore non-null after construction and can be read without null checks, but the object should
 * not be kept longer than its views.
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

public final class DialogBunshineAppSettingBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind. getRoot is the only way callers reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * This and the four LinearLayout fields after it take their type from the local that bind
   * assigns the lookup to. findViewById is generic, so if the layout changes an element to another
   * class, the mismatch shows up at runtime as ClassCastException, not when compiling.
   */
  @NonNull
  public final LinearLayout llLocate;

  @NonNull
  public final LinearLayout llRename;

  @NonNull
  public final LinearLayout llSimulation;

  @NonNull
  public final LinearLayout llStop;

  @NonNull
  public final LinearLayout llUninstall;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvQueryLowGrade;

  @NonNull
  public final TextView tvSimulationValue;

  @NonNull
  public final TextView tvTitleEdit;

  @NonNull
  public final TextView tvTitleStop;

  @NonNull
  public final TextView tvTitleUninstall;

  /**
   * Several parameters share a type. Swapping two TextViews in the call would still compile but
   * bind the wrong views, so the argument order in bind must follow this list, which is
   * alphabetical by field name.
   */
  private DialogBunshineAppSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout llLocate, @NonNull LinearLayout llRename,
      @NonNull LinearLayout llSimulation, @NonNull LinearLayout llStop,
      @NonNull LinearLayout llUninstall, @NonNull TextView tvAddress, @NonNull TextView tvAppName,
      @NonNull TextView tvCancel, @NonNull TextView tvQueryLowGrade,
      @NonNull TextView tvSimulationValue, @NonNull TextView tvTitleEdit,
      @NonNull TextView tvTitleStop, @NonNull TextView tvTitleUninstall) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llLocate = llLocate;
    this.llRename = llRename;
    this.llSimulation = llSimulation;
    this.llStop = llStop;
    this.llUninstall = llUninstall;
    this.tvAddress = tvAddress;
    this.tvAppName = tvAppName;
    this.tvCancel = tvCancel;
    this.tvQueryLowGrade = tvQueryLowGrade;
    this.tvSimulationValue = tvSimulationValue;
    this.tvTitleEdit = tvTitleEdit;
    this.tvTitleStop = tvTitleStop;
    this.tvTitleUninstall = tvTitleUninstall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBunshineAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBunshineAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root rather than the parent. The parent,
    // if present, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_bunshine_app_setting, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBunshineAppSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Fourteen lookups run in order, and the first null leaves the block. For example, if only
    // tv_cancel is missing, the first eight lookups succeed, the ninth breaks out, and the message
    // names tv_cancel.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_locate;
      LinearLayout llLocate = rootView.findViewById(id);
      if (llLocate == null) {
        break missingId;
      }

      id = R.id.ll_rename;
      LinearLayout llRename = rootView.findViewById(id);
      if (llRename == null) {
        break missingId;
      }

      id = R.id.ll_simulation;
      LinearLayout llSimulation = rootView.findViewById(id);
      if (llSimulation == null) {
        break missingId;
      }

      id = R.id.ll_stop;
      LinearLayout llStop = rootView.findViewById(id);
      if (llStop == null) {
        break missingId;
      }

      id = R.id.ll_uninstall;
      LinearLayout llUninstall = rootView.findViewById(id);
      if (llUninstall == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_query_low_grade;
      TextView tvQueryLowGrade = rootView.findViewById(id);
      if (tvQueryLowGrade == null) {
        break missingId;
      }

      id = R.id.tv_simulation_value;
      TextView tvSimulationValue = rootView.findViewById(id);
      if (tvSimulationValue == null) {
        break missingId;
      }

      id = R.id.tv_title_edit;
      TextView tvTitleEdit = rootView.findViewById(id);
      if (tvTitleEdit == null) {
        break missingId;
      }

      id = R.id.tv_title_stop;
      TextView tvTitleStop = rootView.findViewById(id);
      if (tvTitleStop == null) {
        break missingId;
      }

      id = R.id.tv_title_uninstall;
      TextView tvTitleUninstall = rootView.findViewById(id);
      if (tvTitleUninstall == null) {
        break missingId;
      }

      // Runs only after all fourteen checks have passed. The cast requires the root to be a
      // LinearLayout.
      return new DialogBunshineAppSettingBinding((LinearLayout) rootView, ivAvatar, llLocate,
          llRename, llSimulation, llStop, llUninstall, tvAddress, tvAppName, tvCancel,
          tvQueryLowGrade, tvSimulationValue, tvTitleEdit, tvTitleStop, tvTitleUninstall);
    }
    // id here is always the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
