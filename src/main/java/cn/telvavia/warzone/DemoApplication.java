package cn.telvavia.warzone;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.amap.apis.utils.core.api.AMapUtilCoreApi;
import com.nortetec.commonplaysdk.PlayMCISdkManagerV2;
import com.nortetec.commonplaysdk.PreLoadListener;

import java.util.HashMap;

import cn.telvavia.warzone.utils.MetadataAgent;

public class DemoApplication extends Application {
    private static Context sContext;

    /**
     * Set by the cloud-phone SDK preload: CloudPhoneActivity refuses to connect until it succeeded.
     */
    public static boolean sdkPreLoadSuccess;
    public static int preLoadCode;
    public static String preLoadMsg;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preLoadCloudPhoneSdk();
        sContext = getApplicationContext();
        // the manifest's AMAP_HOST: where AMap's clients send their requests
        String amapHost = Uri.parse(MetadataAgent.INSTANCE.getAmapHost(this)).getEncodedAuthority();
        AMapUtilCoreApi.setNetProxy((host, path) -> amapHost);
    }

    private void preLoadCloudPhoneSdk() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("preLoadListener", (PreLoadListener) (code, msg) -> {
            sdkPreLoadSuccess = code == 0;
            preLoadCode = code;
            preLoadMsg = msg;
        });
        PlayMCISdkManagerV2.preLoad(this, params);
    }
}
