package com.galtator.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.galtator.env.VMOSEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's battery state written into the VM's power-supply files (vmhal/power_supply), which
 * the guest's battery service reads.
 */
public class HostBatteryMonitor extends BroadcastReceiver {
    protected final int vmId;

    public HostBatteryMonitor(int vmId) {
        this.vmId = vmId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean changed = Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction());
        int plugged = changed ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
        write("battery/capacity", capacity(context, intent));
        write("battery/status", plugged != 0 ? "Charging" : "Discharging");
        write("battery/temp", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
        write("battery/voltage_now", intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) * 1000);
        write("dc/online", plugged == BatteryManager.BATTERY_PLUGGED_AC ? 1 : 0);
        write("usb/online", plugged == BatteryManager.BATTERY_PLUGGED_USB ? 1 : 0);
    }

    /** The level the intent tells, in percent; the host's own reading when it tells none. */
    protected static int capacity(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level >= 0 && scale > 0 ? level * 100 / scale : SensorUtil.getBatteryLevel(context);
    }

    protected void write(String name, Object value) {
        File file = new File(VMOSEnvironment.getVmSocketDir(vmId), "vmhal/power_supply/" + name);
        try {
            Files.write(file.toPath(), (value + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the VM has not made its power-supply files (yet)
        }
    }
}
