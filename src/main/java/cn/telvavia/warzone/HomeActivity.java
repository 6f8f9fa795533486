package cn.telvavia.warzone;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.databinding.LayoutBottomNav2Binding;
import androidx.fragment.app.Fragment;

import cn.telvavia.warzone.home.HomeFragment;
import cn.telvavia.warzone.home.MineFragment;
import cn.telvavia.warzone.user.VIPActivity;
import cn.telvavia.warzone.utils.PermissionUtil;

/**
 * The launcher: a page area above the bottom navigation; the 首页 tab shows HomeFragment, the Mine
 * tab MineFragment.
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
        mNavBinding.flHome.setOnClickListener(v -> showHome());
        mNavBinding.flMine.setOnClickListener(v -> showMine());
        mNavBinding.flVip.setOnClickListener(v -> VIPActivity.launch(this));
        if (savedInstanceState == null) {
            showHome();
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

    private void showHome() {
        select(false);
        show(new HomeFragment());
    }

    private void showMine() {
        select(true);
        show(new MineFragment());
    }

    private void select(boolean mine) {
        mNavBinding.flHome.setSelected(!mine);
        mNavBinding.ivHome.setSelected(!mine);
        mNavBinding.tvHome.setSelected(!mine);
        mNavBinding.flMine.setSelected(mine);
        mNavBinding.ivMine.setSelected(mine);
        mNavBinding.tvMine.setSelected(mine);
    }

    private void show(Fragment page) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_home_container);
        if (current == null || current.getClass() != page.getClass()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_home_container, page)
                    .commitNow();
        }
    }
}
