package cn.telvavia.warzone.home;

import android.app.Dialog;
import android.content.Context;

import cn.telvavia.warzone.data.AppInfo;
import cn.telvavia.warzone.data.DbManager;
import cn.telvavia.warzone.data.LocationBean;
import cn.telvavia.warzone.databinding.DialogBunshineAppSettingBinding;

/**
 * An app's settings in the VM: its virtual location (the stored address; the row opens the map).
 */
public class AppSettingDialog extends Dialog {
    public AppSettingDialog(Context context, AppInfo appInfo) {
        super(context);
        DialogBunshineAppSettingBinding binding = DialogBunshineAppSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        LocationBean stored = DbManager.getInstance().getLocationBean(appInfo.getUserId(), appInfo.getPackageName());
        String address = stored == null ? "" : stored.getAddressTxt();
        binding.tvAppName.setText(appInfo.getPackageName());
        binding.tvAddress.setText(address);
        binding.llLocate.setOnClickListener(v -> {
            dismiss();
            context.startActivity(MapLocationActivity.getIntentForSettingDialog(context, appInfo.getUserId(), appInfo.getPackageName(), address));
        });
        binding.tvCancel.setOnClickListener(v -> dismiss());
    }
}
