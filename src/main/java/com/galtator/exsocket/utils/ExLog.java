package com.galtator.exsocket.utils;

import android.util.Log;

public class ExLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
