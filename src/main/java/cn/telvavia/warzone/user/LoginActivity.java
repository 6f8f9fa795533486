package cn.telvavia.warzone.user;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.databinding.ActivityLogin2Binding;
import cn.telvavia.warzone.model.PayViewModel;
import cn.telvavia.warzone.utils.DataUtils;
import cn.telvavia.warzone.utils.ToastUtils;

/**
 * The sign-in screen: one-tap sign-in through the sign-in service, once the agreements are accepted.
 */
public class LoginActivity extends BaseActivity<PayViewModel> {
    private ActivityLogin2Binding mBinding;

    @Override
    public PayViewModel createViewModel() {
        return new ViewModelProvider(this).get(PayViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityLogin2Binding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.ivBack.setOnClickListener(v -> finish());
        mBinding.llAgree.setOnClickListener(v -> mBinding.ivAgree.setSelected(!mBinding.ivAgree.isSelected()));
        mBinding.tvUserAgreement.setOnClickListener(v -> WebViewActivity.launch(this, DataUtils.getWebResource(this, 2), 2));
        mBinding.tvPrivacyPolicy.setOnClickListener(v -> WebViewActivity.launch(this, DataUtils.getWebResource(this, 1), 1));
        mBinding.tvPhoneLogin.setOnClickListener(v -> {
            if (!mBinding.ivAgree.isSelected()) {
                ToastUtils.showShort(this, "请先阅读并同意用户协议和隐私政策");
                return;
            }
            showLoadingDialog("");
            mViewModel.login();
        });

        mViewModel.getUserInfoObserver().observe(this, response -> {
            hideLoadingDialog();
            if (response.getCode() != 0 || response.getData() == null) {
                ToastUtils.showShort(this, response.getMsg());
                return;
            }
            DataUtils.saveUserInfoAfterLogin(this, response.getData());
            ToastUtils.showShort(this, "登录成功");
            finish();
        });
        mViewModel.getThrowableObserver().observe(this, throwable -> {
            hideLoadingDialog();
            ToastUtils.showShort(this, getString(R.string.net_error));
        });
    }
}
