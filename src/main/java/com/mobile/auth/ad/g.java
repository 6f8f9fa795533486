package com.mobile.auth.ad;

/**
 * The app id that the app's build puts in place of the placeholder.
 */
public class g {
    private static final String APP_ID = "APP_ID_PLACEHOLDER";

    public static String a() {
        return APP_ID;
    }
}
