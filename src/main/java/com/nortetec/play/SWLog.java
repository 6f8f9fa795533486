package com.nortetec.play;

import android.util.Log;

/**
 * The player's log, over android.util.Log.
 */
public class SWLog {
    private static final String TAG = "SWPlayer";

    public static void a(String msg) {
        Log.e(TAG, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printStack(Throwable t, String msg) {
        Log.d(TAG, msg, t);
    }
}
