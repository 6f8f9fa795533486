package cn.telvavia.warzone.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.data.UserBean;
import cn.telvavia.warzone.databinding.ActivitySettingBinding;
import cn.telvavia.warzone.utils.DataUtils;

/**
 * The signed-in user's account and the sign-out row.
 */
public class SettingsActivity extends BaseActivity<Object> {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public Object createViewModel() {
        return new Object();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingBinding binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        UserBean user = DataUtils.getCurrentUserBean();
        if (user != null) {
            binding.tvUsername.setText(user.getNickname());
            binding.tvPhoneNo.setText(user.getPhone());
        }
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvExit.setOnClickListener(v -> {
            DataUtils.logout(this);
            finish();
        });
    }
}
