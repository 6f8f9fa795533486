package com.galtator.core.utils;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;

/**
 * JNI wrapper of the VM engine's display and input (libnative-lib).
 */
public class VMTools {
    static {
        System.loadLibrary("native-lib");
    }


    public static native void vmtools_init(int width, int height, int port, int version);

    public static native void vmtools_resetup_window(Surface surface, int x, int y, int width, int height, int rotation);

    public static native int[] vmtools_getSize();

    public static native int vmtools_getFps();

    public static native void vmtools_enableFpsStats(boolean enable);

    public static native long vmtools_getLastPostedBufferTime();

    public static native Bitmap vmtools_getScreenShotBitmap();

    public static native void vmtools_reflushFramebuffer();

    public static native int vmtools_input_event(int windowIndex, int action, MotionEvent event, float scale);

    public static native int vmtools_input_event64(int windowIndex, int action, MotionEvent event, float scale);

    public static native int vmtools_input_keyevent(int keyCode);

    public static native int vmtools_input_keyevent64(int keyCode);
}
