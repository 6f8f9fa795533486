package com.mobile.auth.ad;

import android.content.Context;
import android.net.ConnectivityManager;

import java.net.InetAddress;

/**
 * Before Lollipop: routes the traffic to a host over the mobile network, which the carrier's
 * gateway needs to recognise the number.
 */
public class c {
    public boolean a(Context context, String host) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            byte[] ip = InetAddress.getByName(host).getAddress();
            int address = (ip[3] & 0xff) << 24 | (ip[2] & 0xff) << 16 | (ip[1] & 0xff) << 8 | (ip[0] & 0xff);
            return cm.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, address);
        } catch (Exception e) {
            f.a("route to " + host + " failed: " + e);
            return false;
        }
    }
}
