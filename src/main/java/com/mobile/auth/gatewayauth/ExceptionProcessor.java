package com.mobile.auth.gatewayauth;

import android.util.Log;

/**
 * Where the SDK's code reports what it caught.
 */
public class ExceptionProcessor {
    public static void processException(Throwable e) {
        Log.e("GatewayAuth", "exception", e);
    }
}
