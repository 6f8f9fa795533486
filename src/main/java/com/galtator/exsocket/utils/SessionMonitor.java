package com.galtator.exsocket.utils;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import com.galtator.exsocket.ExConstants;

import java.util.List;

/**
 * Watches the guest's active media sessions; the system allows it only while the notification
 * listener is enabled.
 */
public class SessionMonitor {
    public static void addOnActiveSessionsChangedListener(Context context) {
        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        try {
            manager.addOnActiveSessionsChangedListener(SessionMonitor::onActiveSessionsChanged,
                    new ComponentName(context, RomNotificationListenerService.class));
        } catch (Exception e) {
            ExLog.e("exvmosR", "media sessions not watched: " + e.getMessage());
        }
    }

    private static void onActiveSessionsChanged(List<MediaController> controllers) {
        if (ExConstants.DEBUG_LOG && controllers != null) {
            for (MediaController controller : controllers) {
                ExLog.d("exvmosR", "active media session " + controller.getPackageName());
            }
        }
    }
}
