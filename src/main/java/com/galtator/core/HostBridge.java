package com.galtator.core;

import android.content.Context;

import com.galtator.core.utils.SensorManagerUtil;
import com.galtator.core.utils.VibratorManagerUtil;
import com.galtator.model.VMOSPropertyInfo;

/**
 * The host's hardware as the running VM uses it: the vibrator and the sensors.
 */
class HostBridge {
    private final VMOSPropertyInfo propertyInfo;

    HostBridge(VMOSPropertyInfo propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    void start(Context context, int vmId) {
        VibratorManagerUtil.InitVibrator(context);
        SensorManagerUtil.getInstance().initializeSensorManager(context, vmId, propertyInfo, VmInfoStore.queryRomInfo(vmId));
    }

    /** Sensor listeners are registered as the guest asks (SensorManagerUtil.EnableSensors) and stay with the process. */
    void stop(Context context) {
    }
}
