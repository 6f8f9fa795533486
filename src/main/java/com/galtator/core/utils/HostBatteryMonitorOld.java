package com.galtator.core.utils;

import android.content.Context;
import android.content.Intent;

/**
 * For ROMs without battery pass-through: only the battery level goes into the VM.
 */
public class HostBatteryMonitorOld extends HostBatteryMonitor {
    public HostBatteryMonitorOld(int vmId) {
        super(vmId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        write("battery/capacity", capacity(context, intent));
    }
}
