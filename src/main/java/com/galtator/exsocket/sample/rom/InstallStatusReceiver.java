package com.galtator.exsocket.sample.rom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the PackageInstaller session's status (its PendingIntent names this class) and hands it to
 * the callback of the install that is running.
 */
public class InstallStatusReceiver extends BroadcastReceiver {
    private static InstallCallback callback;

    public static void setCallback(InstallCallback installCallback) {
        callback = installCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        InstallCallback current = callback;
        if (current != null) {
            current.onResult(intent);
        }
    }
}
