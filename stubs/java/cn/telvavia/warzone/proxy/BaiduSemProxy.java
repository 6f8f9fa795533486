/*
 * Stand-in for Baidu's SEM/OCPC ad-conversion reporting (an ad service, not rebuilt here): it
 * reports nothing anywhere and only logs what the app hands it.
 */
package cn.telvavia.warzone.proxy;

import android.util.Log;

import java.util.Arrays;

public class BaiduSemProxy {
    private static final String TAG = "BaiduSemProxy";

    public static void payLog(String amount) {
        Log.i(TAG, "payLog " + amount);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
