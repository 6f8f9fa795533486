package cn.telvavia.warzone.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.data.AppInfo;
import cn.telvavia.warzone.data.DbManager;
import cn.telvavia.warzone.data.LocationBean;
import cn.telvavia.warzone.databinding.ActivityLocationToAppListBinding;
import cn.telvavia.warzone.home.adapter.InstalledAppAdapter;
import cn.telvavia.warzone.model.HomeViewModel;
import cn.telvavia.warzone.utils.DPCoreHelper;
import cn.telvavia.warzone.utils.ToastUtils;

/**
 * Picks the app in the VM that gets a place chosen on the map: the place is set for it in the VM
 * and stored, as the map screen does for one app.
 */
public class LocationToAppListActivity extends BaseActivity<HomeViewModel> {
    private static final String KEY_LOCATION = "key_location";
    private final InstalledAppAdapter mAdapter = new InstalledAppAdapter(true);
    private LocationBean mLocationBean;

    public static void launch(Context context, LocationBean locationBean) {
        context.startActivity(new Intent(context, LocationToAppListActivity.class).putExtra(KEY_LOCATION, locationBean));
    }

    @Override
    public HomeViewModel createViewModel() {
        return new ViewModelProvider(this).get(HomeViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLocationToAppListBinding binding = ActivityLocationToAppListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mLocationBean = getIntent().getParcelableExtra(KEY_LOCATION);
        binding.ivBack.setOnClickListener(v -> finish());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.btn_choose);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> setLocationFor(mAdapter.getItem(position)));
        mViewModel.getInstalledAppsMutableLive().observe(this, mAdapter::setList);
        mViewModel.loadInstalledApps();
    }

    private void setLocationFor(AppInfo app) {
        mLocationBean.setPackageName(app.getPackageName());
        mLocationBean.setUserId(app.getUserId());
        new Thread(() -> {
            LocationBean stored = DbManager.getInstance().getLocationBean(app.getUserId(), app.getPackageName());
            mLocationBean.setId(stored == null ? 0 : stored.getId());
            DPCoreHelper.getInstance().setLocation(this, app.getPackageName(), app.getUserId(), "64", mLocationBean, (resultCode, data) -> {
                if (resultCode != RESULT_OK) {
                    ToastUtils.showShort(this, "设置失败");
                    return;
                }
                if (stored == null) {
                    DbManager.getInstance().insertLocationOne(mLocationBean);
                } else {
                    DbManager.getInstance().updateLocationById(mLocationBean);
                }
                ToastUtils.showShort(this, "设置成功");
                finish();
            });
        }).start();
    }
}
