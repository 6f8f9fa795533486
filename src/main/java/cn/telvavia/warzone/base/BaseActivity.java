package cn.telvavia.warzone.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.telvavia.warzone.databinding.LoadingDialogBinding;
import cn.telvavia.warzone.model.ApiException;
import cn.telvavia.warzone.utils.ToastUtils;

/**
 * Base of the app's screens: creates the view model and offers a loading dialog. It does not set
 * the content view, so subclasses may still request window features after super.onCreate.
 */
public abstract class BaseActivity<VM> extends AppCompatActivity {
    protected VM mViewModel;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mLoadingDialog;
    private LoadingDialogBinding mLoadingBinding;

    public abstract VM createViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = createViewModel();
    }

    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingBinding = LoadingDialogBinding.inflate(getLayoutInflater());
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setContentView(mLoadingBinding.getRoot());
        }
        mLoadingBinding.tipTextView.setText(msg);
        mLoadingBinding.tipTextView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        mLoadingDialog.show();
    }

    /**
     * Posts the dismissal, so a result that arrives in the same frame as the request still closes it.
     */
    public void hideLoadingDialog() {
        mHandler.post(this::hideLoadingDialogDirect);
    }

    public void hideLoadingDialogDirect() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * A backend refusal: its message is shown.
     */
    protected void handleException(ApiException e) {
        ToastUtils.showShort(this, e.getMessage());
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialogDirect();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
