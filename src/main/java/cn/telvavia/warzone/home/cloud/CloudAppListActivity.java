package cn.telvavia.warzone.home.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.databinding.ActivityCloudAppListBinding;
import cn.telvavia.warzone.model.CloudPhoneViewModel;
import cn.telvavia.warzone.utils.ToastUtils;

/**
 * The cloud apps from the backend; a row opens its description page, carrying the location the home
 * got from the map screen.
 */
public class CloudAppListActivity extends BaseActivity<CloudPhoneViewModel> {
    static final String KEY_LONGITUDE = "key_longitude";
    static final String KEY_LATITUDE = "key_latitude";

    private final CloudAppAdapter mAdapter = new CloudAppAdapter();

    public static void launch(Context context, float longitude, float latitude) {
        context.startActivity(new Intent(context, CloudAppListActivity.class)
                .putExtra(KEY_LONGITUDE, longitude)
                .putExtra(KEY_LATITUDE, latitude));
    }

    @Override
    public CloudPhoneViewModel createViewModel() {
        return new ViewModelProvider(this).get(CloudPhoneViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCloudAppListBinding binding = ActivityCloudAppListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvTitleTop.setText("云手机");
        binding.flBack.setOnClickListener(v -> finish());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> CloudAppOperateDescActivity.launch(this, mAdapter.getItem(position),
                getIntent().getFloatExtra(KEY_LONGITUDE, 0), getIntent().getFloatExtra(KEY_LATITUDE, 0)));
        mViewModel.getCloudAppsObserver().observe(this, apps -> {
            mAdapter.setList(apps);
            binding.tvTips.setText(apps.isEmpty() ? "暂无云应用" : "");
        });
        mViewModel.getThrowableObserver().observe(this, throwable -> ToastUtils.showShort(this, throwable.getMessage()));
        mViewModel.loadCloudApps();
    }
}
