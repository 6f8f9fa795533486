package cn.telvavia.warzone.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.telvavia.warzone.databinding.DialogBaseBinding;

/**
 * The app's two-button dialog: a title, an optional content line, confirm and cancel. Both buttons
 * close it; confirm then calls back.
 */
public class BaseDialog extends Dialog {
    public interface OnCallback {
        void onConfirm();
    }

    private final DialogBaseBinding mBinding;
    private OnCallback mCallback;

    public BaseDialog(Context context) {
        super(context);
        mBinding = DialogBaseBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.tvContent.setVisibility(View.GONE);
        mBinding.btnCancel.setOnClickListener(v -> dismiss());
        mBinding.btnConfirm.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                mCallback.onConfirm();
            }
        });
    }

    public void setTitle(String title) {
        mBinding.tvTitle.setText(title);
    }

    public void setContentUi(String content) {
        mBinding.tvContent.setText(content);
        mBinding.tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setBtnConfirmText(String text) {
        mBinding.btnConfirm.setText(text);
    }

    public void setBtnCancelText(String text) {
        mBinding.btnCancel.setText(text);
    }

    public void clearShowBtnCancel() {
        mBinding.btnCancel.setVisibility(View.GONE);
    }

    public void setOnCallback(OnCallback callback) {
        mCallback = callback;
    }
}
