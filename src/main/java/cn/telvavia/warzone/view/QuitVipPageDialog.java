package cn.telvavia.warzone.view;

import android.app.Dialog;
import android.content.Context;

import cn.telvavia.warzone.databinding.DialogBaseBinding;

/**
 * The retention dialog of the VIP page: confirm stays, cancel leaves. The caller dismisses it.
 */
public class QuitVipPageDialog extends Dialog {
    public interface OnCallback {
        void onConfirm();

        void onCancel();
    }

    private OnCallback mCallback;

    public QuitVipPageDialog(Context context) {
        super(context);
        DialogBaseBinding binding = DialogBaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        binding.tvTitle.setText("确定要离开吗？");
        binding.tvContent.setText("现在开通VIP，即可享受全部会员功能");
        binding.btnConfirm.setText("继续开通");
        binding.btnCancel.setText("残忍离开");
        binding.btnConfirm.setOnClickListener(v -> mCallback.onConfirm());
        binding.btnCancel.setOnClickListener(v -> mCallback.onCancel());
    }

    public void setOnCallback(OnCallback callback) {
        mCallback = callback;
    }
}
