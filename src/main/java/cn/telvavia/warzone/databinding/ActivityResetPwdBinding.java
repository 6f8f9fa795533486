/*
 * Binds the views of the activity_reset_pwd layout to typed final fields so callers reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * overloads or pass an existing root to bind. Both paths end in bind, which finds each of the
 * seven required child views by ID and hands them to the private constructor. The resulting object
 * holds fixed references, and getRoot returns the root as a RelativeLayout.
 */
package cn.telvavia.warzone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.telvavia.warzone.R;

public final class ActivityResetPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etPhoneNum;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etPwdRepeat;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvSendSmsCode;

  private ActivityResetPwdBinding(@NonNull RelativeLayout rootView, @NonNull EditText etPhoneNum,
      @NonNull EditText etPwd, @NonNull EditText etPwdRepeat, @NonNull EditText etSmsCode,
      @NonNull ImageView ivBack, @NonNull TextView tvOk, @NonNull TextView tvSendSmsCode) {
    this.rootView = rootView;
    this.etPhoneNum = etPhoneNum;
    this.etPwd = etPwd;
    this.etPwdRepeat = etPwdRepeat;
    this.etSmsCode = etSmsCode;
    this.ivBack = ivBack;
    this.tvOk = tvOk;
    this.tvSendSmsCode = tvSendSmsCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. A non-null parent still lets it build layout
    // parameters for the root, and the view is added below only on request.
    View root = inflater.inflate(R.layout.activity_reset_pwd, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPwdBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the ID to id before searching, so the first null result breaks out with id
    // naming exactly the missing view.
    missingId: {
      id = R.id.et_phone_num;
      EditText etPhoneNum = rootView.findViewById(id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = rootView.findViewById(id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_pwd_repeat;
      EditText etPwdRepeat = rootView.findViewById(id);
      if (etPwdRepeat == null) {
        break missingId;
      }

      id = R.id.et_sms_code;
      EditText etSmsCode = rootView.findViewById(id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_send_sms_code;
      TextView tvSendSmsCode = rootView.findViewById(id);
      if (tvSendSmsCode == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivityResetPwdBinding((RelativeLayout) rootView, etPhoneNum, etPwd,
          etPwdRepeat, etSmsCode, ivBack, tvOk, tvSendSmsCode);
    }
    // For example, if et_sms_code is absent, the first three lookups succeed, id still holds
    // R.id.et_sms_code, and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
