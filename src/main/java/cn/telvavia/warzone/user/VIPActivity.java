/*
 * Shows the VIP purchase screen. On creation it asks PayViewModel for recharge cards and
 * recent-purchase promotion records, then filters the cards into a horizontal list and shows the
 * price of the selected card. Results come back through LiveData observers registered in
 * initViewModel, and each observer first hides the loading dialog that the request opened. When
 * the confirm button is tapped, the selected card and the isAlipay toggle build an OrderRequest,
 * and the order response goes to the matching payment helper; type-10 cards instead send a signing
 * request. Each onResume reloads the user info, and leaving the page goes through backVipPage.
 */
package cn.telvavia.warzone.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.telvavia.warzone.DemoApplication;
import cn.telvavia.warzone.HomeActivity;
import cn.telvavia.warzone.R;
import cn.telvavia.warzone.alipay.AlipayUtils;
import cn.telvavia.warzone.alipay.WXPayUtils;
import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.base.BaseResponseBean;
import cn.telvavia.warzone.data.OrderRequest;
import cn.telvavia.warzone.data.UserBean;
import cn.telvavia.warzone.data.VipCardEntity;
import cn.telvavia.warzone.data.VipPromotionBean;
import cn.telvavia.warzone.data.WechatOrderBean;
import cn.telvavia.warzone.databinding.ActivityVipBinding;
import cn.telvavia.warzone.home.MineFragment;
import cn.telvavia.warzone.model.ApiException;
import cn.telvavia.warzone.model.PayViewModel;
import cn.telvavia.warzone.proxy.BaiduSemProxy;
import cn.telvavia.warzone.user.adapter.VipCardAdapter;
import cn.telvavia.warzone.utils.AppUtils;
import cn.telvavia.warzone.utils.DataUtils;
import cn.telvavia.warzone.utils.FormatUtils;
import cn.telvavia.warzone.utils.MetadataAgent;
import cn.telvavia.warzone.utils.ScreenSizeUtils;
import cn.telvavia.warzone.utils.SelectorFactory;
import cn.telvavia.warzone.utils.ToastUtils;
import cn.telvavia.warzone.utils.statusbar.StatusBarUtil;
import cn.telvavia.warzone.view.BaseDialog;
import cn.telvavia.warzone.view.QuitVipPageDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VIPActivity extends BaseActivity<PayViewModel> {
    private static final String TAG = "VIPActivity";

    private ActivityVipBinding mBinding;

    /**
     * Payment method toggle: false means WeChat and true means Alipay. It starts as WeChat and is
     * read by refreshPayState for highlighting and by the confirm button to pick the order
     * request.
     */
    private boolean isAlipay = false;
    /**
     * Holds the same entries, in the same order, as the adapter's data, so adapter positions and
     * getCurrentIndex() can index into it.
     */
    private List<VipCardEntity> mList = new ArrayList<>();
    private VipCardAdapter mAdapter;

    /**
     * Price of the most recently selected card, set by calculatePrice and logged after a
     * successful Alipay payment.
     */
    private double mCurrentPrice;

    @Override
    public PayViewModel createViewModel() {
        return new ViewModelProvider(this).get(PayViewModel.class);
    }

    /**
     * 启动Activity
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, VIPActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener and before any observer fires, because both use
        // mAdapter, which initView creates.
        mBinding = ActivityVipBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        StatusBarUtil.statusBarSettingProxy(this);
        initData();
        initView();
        initListener();
        initViewModel();

        mBinding.tvTips.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        HomeActivity.checkAndRequestBaiduOcpcPermission(VIPActivity.this);//获取百度OCPC所需的权限

        // User info is refetched on every resume, including the return from a payment app. The
        // user-info observer then saves it and redraws the header.
        if (DataUtils.isLogin(this)) {
            showLoadingDialog("");
            mViewModel.getUserInfo();
        } else {
            // Without a login, the header is reset to the logged-out look and a dialog is shown
            // whose confirm closes this screen.
            resetUI();

            BaseDialog dialog = new BaseDialog(VIPActivity.this);
            dialog.setTitle("登录失效，请重新登陆了");
            dialog.setOnCallback(new BaseDialog.OnCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Countdown started by startTimer for the length returned by
     * FormatUtils.getMillisInFutureOfToday, and cancelled in onDestroy.
     */
    private CountDownTimer mTimer;

    private void initViewModel() {
        mViewModel.getPayInfoObserver().observe(this, new Observer<List<VipCardEntity>>() {
            @Override
            public void onChanged(List<VipCardEntity> vipCardEntities) {
                hideLoadingDialog();
                // A null or empty list is treated as a network failure, and mList and the adapter
                // keep their previous contents.
                if (vipCardEntities == null || vipCardEntities.isEmpty()) {
                    ToastUtils.showShort(VIPActivity.this, getString(R.string.net_error));
                    return;
                }

                //只保留 type < 4 或 type == 10 的充值项
                List<VipCardEntity> subList = new ArrayList<>();
                for (int i = 0; i < vipCardEntities.size(); i++) {
                    if (vipCardEntities.get(i).getType() < 4 || vipCardEntities.get(i).getType() == 10) {
                        subList.add(vipCardEntities.get(i));
                    }
                }

                // mList mirrors the adapter data so item clicks and the confirm button can look
                // cards up by position. The selection always resets to the first card.
                mList.clear();
                mList.addAll(subList);
                mAdapter.setNewInstance(subList);
                mAdapter.setCurrentIndex(0);

                // If the filter removed every card, the price area keeps whatever it showed
                // before.
                if (subList.isEmpty()) {
                    return;
                }
                VipCardEntity vipCardEntity = subList.get(mAdapter.getCurrentIndex());
                calculatePrice(vipCardEntity);
            }
        });

        mViewModel.getThrowableObserver().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                hideLoadingDialog();
                // An ApiException goes to handleException; any other throwable shows the generic
                // network error.
                if (throwable instanceof ApiException) {
                    handleException((ApiException) throwable);
                } else {
                    ToastUtils.showShort(VIPActivity.this, getString(R.string.net_error));
                }
            }
        });

        mViewModel.getAlipayOrderObserver().observe(this, new Observer<BaseResponseBean<String>>() {
            @Override
            public void onChanged(BaseResponseBean<String> baseResponseBean) {
                hideLoadingDialog();

                // The order string in the response data goes to AlipayUtils.startAlipayAsync. The
                // toast is posted through mHandler instead of being shown directly inside the
                // callback.
                AlipayUtils.startAlipayAsync(VIPActivity.this, baseResponseBean.getData(), new AlipayUtils.OnAlipayCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        // Only result code 200 is logged, with mCurrentPrice as text; for example,
                        // 30.0 becomes "30.0".
                        if(code == 200) {
                            BaiduSemProxy.payLog("" + mCurrentPrice);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(VIPActivity.this, msg);
                            }
                        });
                    }
                });
            }
        });

        mViewModel.getWechatOrderObserver().observe(this, new Observer<BaseResponseBean<WechatOrderBean>>() {
            @Override
            public void onChanged(BaseResponseBean<WechatOrderBean> baseResponseBean) {
                hideLoadingDialog();
                // The WeChat order bean is handed to WXPayUtils to launch payment. Unlike the
                // Alipay path, no result callback is registered here.
                WXPayUtils.getInstance(VIPActivity.this).toWXPay(baseResponseBean.getData());
            }
        });

        mViewModel.getUserInfoObserver().observe(this, new Observer<BaseResponseBean<UserBean>>() {
            @Override
            public void onChanged(BaseResponseBean<UserBean> userBeanBaseResponseBean) {
                hideLoadingDialog();
                // Success needs code 0 and non-null data. Any other response shows its message,
                // and a null response is dropped silently.
                if (userBeanBaseResponseBean == null || userBeanBaseResponseBean.getCode() != 0 || userBeanBaseResponseBean.getData() == null) {
                    if (userBeanBaseResponseBean != null) {
                        ToastUtils.showShort(VIPActivity.this, userBeanBaseResponseBean.getMsg());
                    }
                } else {
                    // The user is saved before the refresh because refreshUserInfo reads it back
                    // through DataUtils.getCurrentUserBean.
                    DataUtils.saveUserInfoAfterLogin(VIPActivity.this, userBeanBaseResponseBean.getData());
                    refreshUserInfo();
                }
            }
        });

        mViewModel.getVipPromotionObserver().observe(this, new Observer<List<VipPromotionBean>>() {
            @Override
            public void onChanged(List<VipPromotionBean> list) {

                hideLoadingDialog();

                // An empty promotion list hides the scrolling purchase banner.
                if (list.isEmpty()) {
                    mBinding.clCardTwo.setVisibility(View.GONE);
                    return;
                }

                // Each record becomes one line made of its countdown text, "用户", its account, and
                // a suffix chosen by its type.
                String[] datas = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {

                    String format = FormatUtils.date2countdown(list.get(i).getTime());
                    int type = list.get(i).getType();
                    String suffix = "";
                    // Type 1 gets the monthly-card text, type 2 the yearly-card text, and every
                    // other type the SVIP text.
                    switch (type) {
                        case 1:
                            suffix = "  购买了VIP月卡";
                            break;
                        case 2:
                            suffix = "  购买了VIP年卡";
                            break;
                        default:
                            suffix = "  购买了SVIP卡";
                            break;

                    }

                    String orderInfo = "" + format + "  用户" + list.get(i).getAccount() + suffix;
                    datas[i] = orderInfo;
                }

                // The banner is shown again here in case an earlier empty list had hidden it.
                mBinding.clCardTwo.setVisibility(View.VISIBLE);
                mBinding.switcher2.setResources(datas);
                mBinding.switcher2.setTextStillTime(3000L);
            }
        });
    }

    private void initData() {
        // Both requests' observers and the error observer call hideLoadingDialog, so whichever
        // fires first closes this dialog.
        showLoadingDialog("");
        //获取充值信息
        mViewModel.getRechargeInfoList();
        //获取投放活动记录
        mViewModel.getPromotionLst();
    }

    private void initListener() {
        // The on-screen back button and the hardware back key in onKeyDown both go through
        // backVipPage.
        mBinding.flBack.setOnClickListener(v -> backVipPage());
        // 华为渠道VIP页面需要勾选"我已阅读并同意VIP服务协议"
        if(MetadataAgent.INSTANCE.getChannel(this).equals("huawei")) {
            mBinding.ivAgree.setVisibility(View.VISIBLE);
            // Tapping the agreement row toggles ivAgree's selected state, which the confirm button
            // reads as consent.
            mBinding.llVipAgreement.setOnClickListener(v -> {
                boolean isAgree = mBinding.ivAgree.isSelected();
                mBinding.ivAgree.setSelected(!isAgree);
            });
        } else {
            // On other channels the checkbox is hidden and the confirm button skips the consent
            // check.
            mBinding.ivAgree.setVisibility(View.GONE);
        }

        mBinding.llPayAlipay.setOnClickListener(v -> {
            isAlipay = true;
            refreshPayState();
        });

        mBinding.llPayWechat.setOnClickListener(v -> {
            isAlipay = false;
            refreshPayState();
        });

        // The clicked position indexes mList, which is valid because mList mirrors the adapter's
        // data.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mAdapter.setCurrentIndex(position);
                calculatePrice(mList.get(position));
            }
        });

        mBinding.tvOk.setOnClickListener(v -> {
            // The same channel check as above blocks payment until the agreement checkbox is
            // selected.
            if(MetadataAgent.INSTANCE.getChannel(this).equals("huawei")) {
                if(!mBinding.ivAgree.isSelected()){
                    Toast.makeText(this, "请同意VIP服务协议", Toast.LENGTH_SHORT).show();
                    return ;
                }
            }

            // With no cards loaded, a tap does nothing.
            if (mList == null || mList.isEmpty()) {
                return;
            }

            OrderRequest request = new OrderRequest();
            // The order uses the selected card's id and the app's channel metadata. Type-10 cards
            // never reach this point because calculatePrice hides tvOk for them.
            request.setShoppingId(mList.get(mAdapter.getCurrentIndex()).getId());
            request.setChannel(MetadataAgent.INSTANCE.getChannel(this));

            if (isAlipay) {
                createAlipayOrder(request);
            } else {
                // The WeChat path checks that the WeChat app is installed before creating an
                // order; the Alipay path has no such check.
                if (!WXPayUtils.getInstance(this).isWeChatAppInstalled()) {
                    ToastUtils.showShort(this, "请您核对手机是否未安装微信");
                    return;
                }

                createWechatOrder(request);
            }
        });

        // Opening settings requires a login; otherwise the login flow starts.
        mBinding.flSettings.setOnClickListener(v -> {
            if (DataUtils.isLogin(this)) {
                SettingsActivity.launch(VIPActivity.this);
            } else {
                AppUtils.INSTANCE.startToLogin(this);
            }
        });

        mBinding.switcher2.setOnClickListener(v -> {

        });
    }

    private void initView() {
        // Running this first shows WeChat as selected at start, which matches isAlipay's default
        // of false.
        refreshPayState();
        // The header is drawn from the locally stored user until the network refresh in onResume
        // completes.
        refreshUserInfo();

        // The adapter starts empty and is filled by the recharge-info observer.
        mAdapter = new VipCardAdapter(new ArrayList<VipCardEntity>());
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.recyclerView.setAdapter(mAdapter);

        // The agree button gets a rounded background with the two colors and a 20 dp corner radius
        // converted to pixels.
        int[] colors = new int[]{Color.parseColor("#ff965a"), Color.parseColor("#ff4b47")};
        mBinding.tvAgree.setBackground(SelectorFactory.newShapeSelector()
                .setCornerRadius(ScreenSizeUtils.dp2px(DemoApplication.getContext(), 20))
                .setColors(colors)
                .create());

        // The animation from anim_small is set to play back and forth on repeats, with a linear
        // interpolator.
        Animation animation = AnimationUtils.loadAnimation(DemoApplication.getContext(), R.anim.anim_small);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        mBinding.tvAgree.startAnimation(animation);

        startTimer();
    }

    private void startTimer() {
        // onTick fires about once per second to show the remaining time, and onFinish replaces the
        // title with an offer-ended message.
        long futureInMil = FormatUtils.getMillisInFutureOfToday(System.currentTimeMillis());
        mTimer = new CountDownTimer(futureInMil, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBinding.tvTimerValue.setText(FormatUtils.timestamp2Countdown(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                mBinding.tvTimerTitle.setText("优惠活动结束…");
            }
        };
        mTimer.start();
    }

    /**
     * Exactly one payment method is highlighted: Alipay's row, icon and label take isAlipay, and
     * WeChat's take its negation.
     */
    private void refreshPayState() {
        mBinding.llPayAlipay.setSelected(isAlipay);
        mBinding.ivPayAlipay.setSelected(isAlipay);
        mBinding.tvPayAlipay.setSelected(isAlipay);

        mBinding.llPayWechat.setSelected(!isAlipay);
        mBinding.ivPayWechat.setSelected(!isAlipay);
        mBinding.tvPayWechat.setSelected(!isAlipay);
    }

    /**
     * A null entity leaves the price area and the payment controls unchanged.
     */
    private void calculatePrice(VipCardEntity entity) {
        if (entity == null) {
            return;
        }

        mCurrentPrice = entity.getPrice();

        mBinding.tvTip.setText(entity.getSignShowMsg() + "");
        mBinding.tvCurrentPrice.setText("￥" + entity.getPrice());
        mBinding.tvCurrentPrice.setText(getString(R.string.money_format, String.valueOf(entity.getPrice())));

        // The discount is the original price minus the current price; for example, 68.0 − 30.0
        // shows "38.0".
        double priceOff = entity.getOriginalPrice() - entity.getPrice();
        mBinding.tvOffPrice.setText(getString(R.string.money_off, String.valueOf(priceOff)));

        // Type 10 is a signing card. It hides both payment rows and tvOk, and shows the agree box,
        // whose button sends a signing request instead of creating an order.
        if (entity.getType() == 10) {
            mBinding.tvAgreeBox.setVisibility(View.VISIBLE);
            mBinding.llPayAlipay.setVisibility(View.GONE);
            mBinding.llPayWechat.setVisibility(View.GONE);
            mBinding.tvOk.setVisibility(View.GONE);

            mBinding.tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderRequest request = new OrderRequest();
                    request.setShoppingId(entity.getId() + "");
                    // The signing request uses the fixed channel "main" rather than the channel
                    // metadata that paid orders use.
                    request.setChannel("main");
                    mViewModel.signing(request);
                }
            });

            mBinding.tvServiceAgreementContent.setText("《VIP服务及自动续费服务协议》");
            // For signing cards the agreement link opens web resource 6; other cards open resource
            // 4.
            mBinding.tvServiceAgreementContent.setOnClickListener(v -> {
                WebViewActivity.launch(VIPActivity.this,
                        DataUtils.getWebResource(VIPActivity.this, 6),
                        6);
            });
            mBinding.ivTip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, rather than GONE, keeps ivTip's layout space.
            mBinding.ivTip.setVisibility(View.INVISIBLE);
            mBinding.tvAgreeBox.setVisibility(View.GONE);
            mBinding.llPayAlipay.setVisibility(View.VISIBLE);
            mBinding.llPayWechat.setVisibility(View.VISIBLE);
            mBinding.tvOk.setVisibility(View.VISIBLE);
            mBinding.tvServiceAgreementContent.setText("《VIP服务协议》");
            mBinding.tvServiceAgreementContent.setOnClickListener(v -> {
                WebViewActivity.launch(VIPActivity.this,
                        DataUtils.getWebResource(VIPActivity.this, 4),
                        4);
            });
        }

        // The listener is set for every card, but ivTip is visible only for type 10. The dialog
        // ends with entity.getPromptMsg() as its title.
        mBinding.ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog dialog = new BaseDialog(VIPActivity.this);
                dialog.setTitle("自动续费须知");
                dialog.setTitle(entity.getPromptMsg());
                dialog.show();
                dialog.clearShowBtnCancel();
                dialog.setBtnConfirmText("确定");
            }
        });
    }

    /**
     * Both order helpers open a loading dialog, which the matching order observer or the error
     * observer closes.
     */
    private void createWechatOrder(OrderRequest request) {
        showLoadingDialog("");
        mViewModel.createWechatOrder(request);
    }

    private void createAlipayOrder(OrderRequest request) {
        showLoadingDialog("");
        mViewModel.createAlipayOrder(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlipayUtils.release();

        // Cancelling the timer stops onTick from writing to the binding after the screen is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void refreshUserInfo() {
        UserBean userBean = DataUtils.getCurrentUserBean();
        // The header is redrawn through MineFragment.refreshVipUI only for a stored user with a
        // non-empty VIP type; otherwise it stays as it is.
        if (userBean != null && !TextUtils.isEmpty(userBean.getVipType())) {
            MineFragment.refreshVipUI(mBinding.ivAvatar, mBinding.tvNickname, mBinding.tvExpireDate, mBinding.ivVipMark, userBean);
        }
    }

    /**
     * The logged-out header has the default avatar, the placeholder nickname, an empty hidden
     * expiry date and a hidden VIP mark.
     */
    private void resetUI() {
        mBinding.tvNickname.setText("未登录");
        mBinding.ivAvatar.setImageResource(R.mipmap.ic_avatar_default);

        mBinding.tvExpireDate.setText("");
        mBinding.tvExpireDate.setVisibility(View.GONE);
        mBinding.ivVipMark.setVisibility(View.GONE);
    }

    /**
     * Baidu OCPC权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // BaiduSemProxy receives every result, and only request code 1024 continues to the denial
        // check.
        BaiduSemProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 1024) {
            return;
        }

        // If any permission was denied, a long toast explains and the app's system details
        // settings screen opens.
        if(!hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(this,
                    "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG)
                    .show();

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * An empty results array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to backVipPage and return false; other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backVipPage();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backVipPage() {
        // 只有VIP用户可直接退出VIP页面，否则弹出挽留对话框
        if(DataUtils.hasVipPermission(this)) {
            // HomeActivity is started only when this activity is already both finishing and
            // destroyed, and finish() is called either way.
            if (isFinishing() && isDestroyed()) {
                startActivity(new Intent(VIPActivity.this, HomeActivity.class));
            }
            finish();
        } else {
            QuitVipPageDialog quitVipDialog = new QuitVipPageDialog(VIPActivity.this);
            // Confirm only dismisses the dialog and keeps the user on this page; cancel dismisses
            // it and leaves the page the same way the VIP path does.
            quitVipDialog.setOnCallback(new QuitVipPageDialog.OnCallback() {
                @Override
                public void onConfirm() {
                    quitVipDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    quitVipDialog.dismiss();
                    if (isFinishing() && isDestroyed()) {
                        startActivity(new Intent(VIPActivity.this, HomeActivity.class));
                    }
                    finish();
                }
            });
            quitVipDialog.show();
        }
    }
}
