package com.galtator.exsocket.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

public class ReceiverUtils {
    /**
     * Registers for the given user through the hidden Context.registerReceiverAsUser; where that
     * is refused, the receiver is registered for the caller's own user.
     */
    public static void registerReceiverAsUser(Context context, BroadcastReceiver receiver, IntentFilter filter, int userId, Handler handler) {
        try {
            context.registerReceiverAsUser(receiver, UserHandle.of(userId), filter, null, handler);
        } catch (Exception e) {
            ExLog.e("exvmosR", "registerReceiverAsUser " + userId + " " + e);
            context.registerReceiver(receiver, filter, null, handler);
        }
    }
}
