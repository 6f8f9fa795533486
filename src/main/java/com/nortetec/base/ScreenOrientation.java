/*
 * Sets the requested orientation of an Activity from a rotation value, under process-wide
 * switches. applyOrientation checks, in order: the locked flag, the CommonUtils no-rotation
 * setting, whether the context is an Activity, and the forced-portrait setting. Only after those
 * does the rotation's parity decide. An even rotation gives portrait, and an odd one gives sensor
 * landscape or fixed landscape depending on sensorLandscape. Both flags are static and shared by
 * all callers.
 */
package com.nortetec.base;

import android.app.Activity;
import android.content.Context;

import com.nortetec.base.util.CommonUtils;

public class ScreenOrientation {

    private static boolean locked;
    private static boolean sensorLandscape;

    public static synchronized void applyOrientation(Context context, int rotation) {
        // While locked, requests are dropped and not queued, so a rotation arriving during the
        // lock is never applied later.
        if (locked) {
            return;
        }
        if (CommonUtils.getNotScreenRotation()) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // With forced portrait on, every rotation maps to portrait.
            if (CommonUtils.getForcePortrait()) {
                activity.setRequestedOrientation(1); // portrait
                return;
            }
            if (!CommonUtils.getForcePortrait()) {
                // even rotation values are portrait
                if (rotation % 2 == 0) {
                    activity.setRequestedOrientation(1); // portrait
                    return;
                }
                if (sensorLandscape) {
                    activity.setRequestedOrientation(6); // sensor landscape
                    return;
                }
            }
            // Reached only for an odd rotation with sensorLandscape off. For example, rotation 1
            // gives fixed landscape.
            activity.setRequestedOrientation(0); // landscape
        }
    }

    public static synchronized void setLocked(boolean locked) {
        ScreenOrientation.locked = locked;
    }

    public static void setSensorLandscape(boolean sensorLandscape) {
        // Not synchronized, unlike the other two methods, so it does not wait for an
        // applyOrientation call in progress.
        ScreenOrientation.sensorLandscape = sensorLandscape;
    }
}
