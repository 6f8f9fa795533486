package com.mobile.auth.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network: its type, and the query suffix that tells the gateway about it.
 */
public class h {

    /**
     * 1 with the mobile network connected, 2 on Wi-Fi alone, 0 without a network.
     */
    @SuppressWarnings("deprecation")
    public static int a(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            return 1;
        }
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 0;
    }

    public static String c(Context context) {
        return "&networktype=" + a(context);
    }
}
