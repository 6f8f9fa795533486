package com.galtator.exsocket.sample.rom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Waits for the removal of one package and hands the broadcast to the callback.
 */
public class UninstallStatusReceiver extends BroadcastReceiver {
    public final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
    private final String packageName;
    private InstallCallback callback;

    public UninstallStatusReceiver(String packageName) {
        this.packageName = packageName;
        filter.addDataScheme("package");
    }

    public void setCallback(InstallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null && intent.getData() != null && packageName.equals(intent.getData().getSchemeSpecificPart())) {
            callback.onResult(intent);
        }
    }
}
