package com.galtator.model;

import com.galtator.utils.FileUtils;
import com.galtator.utils.GsonUtils;

import java.io.File;

/**
 * A VM's ROM as its guestOSInfo describes it (JSON, these field names); kept as JSON in the VM's
 * row ("rom_info").
 */
public class RomInfo {

    /** How the engine starts the guest: its linker, or the kernel loader. */
    public enum VMOSSolutionTag {
        PRELINKER("libprelinker"),
        KERNEL("libkrnloader");

        private final String linkerBaseName;

        VMOSSolutionTag(String linkerBaseName) {
            this.linkerBaseName = linkerBaseName;
        }

        public String getLinkerBaseName() {
            return linkerBaseName;
        }
    }

    private AndroidVersion androidVersion;
    private int romVersion;
    private int minEngineVersion;
    /** e.g. "arm,arm64" */
    private String supportAbis;
    private boolean nsdk;
    private VMOSSolutionTag solutionTag = VMOSSolutionTag.PRELINKER;
    private boolean supportPreloadedApp;
    private boolean supportBatteryPenetrate;
    private boolean supportAccelerationSensorPenetrate;
    private boolean supportGravitySensorPenetrate;
    private boolean supportGyroScopeSensorPenetrate;
    private boolean supportHumiditySensorPenetrate;
    private boolean supportLightSensorPenetrate;
    private boolean supportMagneticFieldSensorPenetrate;
    private boolean supportOrientationSensorPenetrate;
    private boolean supportPressureSensorPenetrate;
    private boolean supportProximitySensorPenetrate;
    private boolean supportStepCounterSensorPenetrate;
    private boolean supportTemperatureSensorPenetrate;

    public static RomInfo getRomInfoFromGuestOsInfo(String guestOsInfo) {
        return guestOsInfo == null ? null : GsonUtils.toObject(guestOsInfo, RomInfo.class);
    }

    public static RomInfo getRomInfoFromGuestOsInfo(File guestOsInfo) {
        return getRomInfoFromGuestOsInfo(FileUtils.readFileString(guestOsInfo));
    }

    private boolean hasAbi(String abi) {
        if (supportAbis != null) {
            for (String each : supportAbis.split(",")) {
                if (each.trim().equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSupport32bit() {
        return hasAbi("arm") || hasAbi("x86");
    }

    public boolean isSupport64bit() {
        return hasAbi("arm64") || hasAbi("x86_64");
    }

    public AndroidVersion getAndroidVersion() { return androidVersion; }
    public int getRomVersion() { return romVersion; }
    public int getMinEngineVersion() { return minEngineVersion; }
    public String getSupportAbis() { return supportAbis; }
    public void setSupportAbis(String supportAbis) { this.supportAbis = supportAbis; }
    public boolean isNsdk() { return nsdk; }
    public void setNsdk(boolean nsdk) { this.nsdk = nsdk; }
    public VMOSSolutionTag getVMOSSolutionTag() { return solutionTag; }
    public boolean isSupportPreloadedApp() { return supportPreloadedApp; }
    public boolean isSupportBatteryPenetrate() { return supportBatteryPenetrate; }
    public boolean isSupportAccelerationSensorPenetrate() { return supportAccelerationSensorPenetrate; }
    public boolean isSupportGravitySensorPenetrate() { return supportGravitySensorPenetrate; }
    public boolean isSupportGyroScopeSensorPenetrate() { return supportGyroScopeSensorPenetrate; }
    public boolean isSupportHumiditySensorPenetrate() { return supportHumiditySensorPenetrate; }
    public boolean isSupportLightSensorPenetrate() { return supportLightSensorPenetrate; }
    public boolean isSupportMagneticFieldSensorPenetrate() { return supportMagneticFieldSensorPenetrate; }
    public boolean isSupportOrientationSensorPenetrate() { return supportOrientationSensorPenetrate; }
    public boolean isSupportPressureSensorPenetrate() { return supportPressureSensorPenetrate; }
    public boolean isSupportProximitySensorPenetrate() { return supportProximitySensorPenetrate; }
    public boolean isSupportStepCounterSensorPenetrate() { return supportStepCounterSensorPenetrate; }
    public boolean isSupportTemperatureSensorPenetrate() { return supportTemperatureSensorPenetrate; }
}
