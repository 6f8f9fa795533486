package com.galtator.exsocket.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;

/**
 * The guest's notification listener; the ROM service turns it on or off after persist.noti.enable.
 */
public class RomNotificationListenerService extends NotificationListenerService {
    private static final String ENABLED_LISTENERS = "enabled_notification_listeners";

    public static boolean isNotificationListenersEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), ENABLED_LISTENERS);
        return enabled != null && enabled.contains(new ComponentName(context, RomNotificationListenerService.class).flattenToString());
    }

    /**
     * Adds the component to the enabled listeners; needs the guest system's secure settings
     * permission.
     */
    public static void grantNotificationListenerAccess(Context context, String packageName, String className) {
        String component = new ComponentName(packageName, className).flattenToString();
        String enabled = Settings.Secure.getString(context.getContentResolver(), ENABLED_LISTENERS);
        Settings.Secure.putString(context.getContentResolver(), ENABLED_LISTENERS,
                TextUtils.isEmpty(enabled) ? component : enabled + ":" + component);
    }

    /**
     * Disabling and enabling the component makes the system bind the listener anew.
     */
    public static void toggleNotificationListenerService(Context context) {
        setEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        setEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disabledNotificationListenerService(Context context) {
        setEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setEnabled(Context context, int state) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, RomNotificationListenerService.class),
                state, PackageManager.DONT_KILL_APP);
    }
}
