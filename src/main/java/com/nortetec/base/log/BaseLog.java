package com.nortetec.base.log;

import android.util.SparseArray;

/**
 * Log tags by ILog index, and the switches that enable debug output per index.
 */
public class BaseLog implements ILog {
    protected static boolean sSetLogTypes;
    protected static final SparseArray<Boolean> sLogSwitchTypes = new SparseArray<>();
    protected static final SparseArray<String> sLogTypes = new SparseArray<>();

    static {
        String[] tags = {S_LOG_NEW_PHONE_PARAMS, S_LOG_JOYSTICK_RAW, S_LOG_REMOTE_CONTROL, S_LOG_FORCE_PORTRAIT,
                S_LOG_SEND_SENSOR, S_LOG_SEND_AV, S_LOG_CUT_YUV, S_LOG_NO_OPS_TIMEOUT, S_LOG_LOAD_SO, S_LOG_MOUSE_ROLLER,
                S_LOG_TOUCH_HANDLER, S_LOG_NETWORK, S_LOG_GLSURFACE_DIRECTION, S_LOG_SCREEN_DIRECTION, S_LOG_SOFT_DECODE,
                S_LOG_WEBSOCKET};
        for (int i = 0; i < tags.length; i++) {
            sLogTypes.put(LOG_NEW_PHONE_PARAMS + i, tags[i]);
        }
    }
}
