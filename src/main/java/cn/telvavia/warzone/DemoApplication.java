package cn.telvavia.warzone;

import android.app.Application;
import android.content.Context;

import com.nortetec.commonplaysdk.PlayMCISdkManagerV2;
import com.nortetec.commonplaysdk.PreLoadListener;

import java.util.HashMap;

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
