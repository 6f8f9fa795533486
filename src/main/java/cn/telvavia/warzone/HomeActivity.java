package cn.telvavia.warzone;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.databinding.LayoutBottomNav2Binding;
import cn.telvavia.warzone.home.MineFragment;
import cn.telvavia.warzone.user.VIPActivity;
import cn.telvavia.warzone.utils.PermissionUtil;

/**
 * The launcher: a page area above the bottom navigation; the Mine tab shows MineFragment.
 */
public class HomeActivity extends BaseActivity<Object> {
    private static final String[] BAIDU_OCPC_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private LayoutBottomNav2Binding mNavBinding;

    @Override
    public Object createViewModel() {
        return new Object();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mNavBinding = LayoutBottomNav2Binding.bind(findViewById(R.id.layout_bottom_nav));
        mNavBinding.flMine.setOnClickListener(v -> showMine());
        mNavBinding.flVip.setOnClickListener(v -> VIPActivity.launch(this));
        if (savedInstanceState == null) {
            showMine();
        }
    }

    /**
     * Asks (request code 1024) for what Baidu's ad-conversion reporting needs, when not yet granted.
     */
    public static void checkAndRequestBaiduOcpcPermission(Activity activity) {
        if (!PermissionUtil.checkedPermission(activity, BAIDU_OCPC_PERMISSIONS)) {
            PermissionUtil.applyPermissions(activity, BAIDU_OCPC_PERMISSIONS, 1024);
        }
    }

    private void showMine() {
        mNavBinding.flMine.setSelected(true);
        mNavBinding.ivMine.setSelected(true);
        mNavBinding.tvMine.setSelected(true);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_home_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_home_container, new MineFragment())
                    .commitNow();
        }
    }
}
