package com.galtator.core.utils;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;

/**
 * JNI wrapper of the VM engine's display and input for kernel ROMs (libnative-lib).
 */
public class VMKrnTools {
    static {
        System.loadLibrary("native-lib");
    }

    public static native void initKrnSysDir(String socketDir, String rootDir);

    public static native void vmkrntools_init(int width, int height, int port, int version);

    public static native void vmkrntools_resetup_window(Surface surface, int x, int y, int width, int height, int rotation);

    public static native int[] vmkrntools_getSize();

    public static native int vmkrntools_getFps();

    public static native void vmkrntools_enableFpsStats(boolean enable);

    public static native long vmkrntools_getLastPostedBufferTime();

    public static native Bitmap vmkrntools_getScreenShotBitmap();

    public static native void vmkrntools_reflushFramebuffer();

    public static native int vmkrntools_input_event(int windowIndex, int action, MotionEvent event, float scale);

    public static native int vmkrntools_input_event64(int windowIndex, int action, MotionEvent event, float scale);

    public static native int vmkrntools_input_keyevent(int keyCode);

    public static native int vmkrntools_input_keyevent64(int keyCode);
}
