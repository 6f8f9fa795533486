package com.mobile.auth.ad;

import android.util.Log;

/**
 * The SDK's logger.
 */
public class f {
    private static final String TAG = "GatewayAuth";

    public static void a(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
