/*
 * Each method looks up a tag by index in BaseLog's sLogTypes and writes to android.util.Log; d
 * also needs sSetLogTypes and an entry in sLogSwitchTypes.
 */
package com.nortetec.play.log;

import android.text.TextUtils;
import android.util.Log;

import com.nortetec.base.log.BaseLog;

/**
 * MCI 专用日志类
 */

public class MCILog extends BaseLog {


    public static void d(int index, String msg) {
        if (sSetLogTypes && sLogSwitchTypes.get(index) != null) {
            String log = sLogTypes.get(index);
            if (!TextUtils.isEmpty(log)) {
                Log.d(log, msg);
            }
        }
    }

    public static void e(int index, String msg) {
        // The prefix makes the tag non-empty, so e always logs, using the tag errornull when no
        // tag exists for the index.
        String log = sLogTypes.get(index);
        log = "error" + log;
        if (!TextUtils.isEmpty(log)) {
            Log.e(log, msg);
        }
    }

    public static void i(int index, String msg) {
        String log = sLogTypes.get(index);
        if (!TextUtils.isEmpty(log)) {
            Log.i(log, msg);
        }
    }
}
