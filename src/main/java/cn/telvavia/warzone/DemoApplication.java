package cn.telvavia.warzone;

import android.app.Application;
import android.content.Context;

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
        sContext = getApplicationContext();
    }
}
