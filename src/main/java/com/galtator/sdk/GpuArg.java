package com.galtator.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.Pair;

/** The GPU setting the engine hands the guest: the host's OpenGL ES version as a system property. */
public class GpuArg {

    public static Pair<String, String> getDefaultGpuArg(Context context) {
        ConfigurationInfo info = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        return Pair.create("ro.opengles.version", String.valueOf(info.reqGlEsVersion));
    }
}
