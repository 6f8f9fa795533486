package com.galtator.logger;

import android.util.Log;

/**
 * The SDK's log: messages are String.format patterns (extra arguments are ignored).
 */
public class VMOSLogger {
    private static final String TAG = "VMOS";

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void w(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void w(Throwable t) {
        Log.w(TAG, t);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    private static String format(String format, Object... args) {
        try {
            return args.length == 0 ? format : String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
