package com.nortetec.base.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nortetec.base.util.CommonUtils;

/**
 * The client's network and identity as the stats report them.
 */
public class NetworkInfo {

    /** "WIFI", "MOBILE", another transport's name, or "NONE". */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) CommonUtils.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getTypeName() : "NONE";
        } catch (Exception e) {
            return "NONE";
        }
    }

    public static String getOperatorName(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getClientUid(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }
}
