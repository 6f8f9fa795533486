package com.nortetec.base.log;

import android.util.Log;

/**
 * Routes the base package's log lines to the back-end's log handler, or to logcat while none is set.
 */
public class HandlerBaseLog {
    private static volatile IBaseLog handler;

    public static void setLogHandler(IBaseLog logHandler) {
        handler = logHandler;
    }

    /** Always written. */
    public static void w(int logType, String msg) {
        IBaseLog h = handler;
        if (h != null) {
            h.i(logType, msg);
        } else {
            Log.i("BaseLog", msg);
        }
    }

    /** Debug output: only through a handler. */
    public static void b(int logType, String msg) {
        IBaseLog h = handler;
        if (h != null) {
            h.d(logType, msg);
        }
    }
}
