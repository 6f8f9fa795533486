package cn.telvavia.warzone.home.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.telvavia.warzone.databinding.ActivityCloudAppOperateDescBinding;

/**
 * The page before a cloud app's session: its name and the location it will get; start opens the session.
 */
public class CloudAppOperateDescActivity extends AppCompatActivity {
    private static final String KEY_APP = "key_cloud_app";

    public static void launch(Context context, CloudAppBean app, float longitude, float latitude) {
        context.startActivity(new Intent(context, CloudAppOperateDescActivity.class)
                .putExtra(KEY_APP, app)
                .putExtra(CloudAppListActivity.KEY_LONGITUDE, longitude)
                .putExtra(CloudAppListActivity.KEY_LATITUDE, latitude));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCloudAppOperateDescBinding binding = ActivityCloudAppOperateDescBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        CloudAppBean app = (CloudAppBean) getIntent().getSerializableExtra(KEY_APP);
        float longitude = getIntent().getFloatExtra(CloudAppListActivity.KEY_LONGITUDE, 0);
        float latitude = getIntent().getFloatExtra(CloudAppListActivity.KEY_LATITUDE, 0);
        binding.tvTitle.setText(app.getName());
        binding.tvSubtitle.setText(longitude > 0 && latitude > 0 ? "位置：" + longitude + ", " + latitude : "未设置位置");
        binding.tvOk.setText("开始使用");
        binding.flBack.setOnClickListener(v -> finish());
        binding.tvOk.setOnClickListener(v -> CloudPhoneActivity.launch(this, app.getPadCode(), app.getAppKey(),
                app.getAppSecret(), app.getDesKey(), longitude, latitude));
    }
}
