package com.galtator.utils;

import android.os.Build;

import com.galtator.logger.VMOSLogger;

import java.lang.reflect.Method;

/** Lets the engine process call the framework's hidden APIs (Android 9 and later restrict them). */
public class HideApiUtils {

    public static void bypassHiddenAPI() {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }
}
