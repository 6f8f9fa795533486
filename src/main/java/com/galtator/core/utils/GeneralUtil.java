package com.galtator.core.utils;

import java.lang.reflect.Method;

/**
 * The host's system properties (android.os.SystemProperties, hidden).
 */
public class GeneralUtil {
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
