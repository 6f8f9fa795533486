package com.galtator.core.utils;

import android.content.Context;
import android.os.BatteryManager;

/**
 * Readings of the host's own hardware.
 */
public class SensorUtil {
    /** The host's battery level in percent. */
    public static int getBatteryLevel(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager != null ? manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 100;
    }
}
