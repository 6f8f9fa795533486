package cn.telvavia.warzone;

import android.os.Bundle;

import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.databinding.LayoutBottomNav2Binding;
import cn.telvavia.warzone.home.MineFragment;

/**
 * The launcher: a page area above the bottom navigation; the Mine tab shows MineFragment.
 */
public class HomeActivity extends BaseActivity<Object> {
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
        if (savedInstanceState == null) {
            showMine();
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
