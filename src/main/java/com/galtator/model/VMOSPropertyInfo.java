package com.galtator.model;

import java.util.List;

/**
 * What a VM's boot turns on: pass-throughs from the host, preinstalled apps, framework plugins,
 * package lists and the sockets the guest's audio / camera go through; kept as JSON in the VM's
 * row ("property_info").
 */
public class VMOSPropertyInfo {
    private boolean enableAdb;
    private boolean enableRoot;
    private boolean enableCatchAppCrash;
    private boolean disableAbnormalStartupOptimization;
    private boolean enableClipboardPenetrate;
    private boolean enableNotificationPenetrate;
    private boolean enableWifiPenetrate;
    private boolean enableBatteryStatusPenetrate;
    private int customBatteryLevel = 100;
    private boolean enableAccelerationSensorPenetrate;
    private boolean enableGravitySensorPenetrate;
    private boolean enableGyroScopeSensorPenetrate;
    private boolean enableHumiditySensorPenetrate;
    private boolean enableLightSensorPenetrate;
    private boolean enableMagneticFieldSensorPenetrate;
    private boolean enableOrientationSensorPenetrate;
    private boolean enablePressureSensorPenetrate;
    private boolean enableProximitySensorPenetrate;
    private boolean enableStepCounterSensorPenetrate;
    private boolean enableTemperatureSensorPenetrate;
    private int stepMode;
    private float stepScaleNum = 1f;
    private String audioForwardSocketName;
    private String audioRecordForwardSocketName;
    private String cameraForwardSocketName;
    /** Class name of the app's proxy factory (audio stream / recorder proxies). */
    private String vmosProxyFactory;
    private boolean frameworkPluginEnabled;
    private List<PluginInfo> frameworkPluginInfos;
    private List<String> frameworkPluginPaths;
    private List<VMOSPreinstallApkInfo> preinstallApkInfo;
    private List<PreinstallConfig> preinstallConfig;
    private List<String> packageNameBlacklist;
    private List<String> packageNameWhitelist;
    private LauncherConfig launcherConfig;

    public boolean isEnableAdb() { return enableAdb; }
    public boolean isEnableRoot() { return enableRoot; }
    public boolean isEnableCatchAppCrash() { return enableCatchAppCrash; }
    public boolean isDisableAbnormalStartupOptimization() { return disableAbnormalStartupOptimization; }
    public boolean isEnableClipboardPenetrate() { return enableClipboardPenetrate; }
    public boolean isEnableNotificationPenetrate() { return enableNotificationPenetrate; }
    public boolean isEnableWifiPenetrate() { return enableWifiPenetrate; }
    public boolean isEnableBatteryStatusPenetrate() { return enableBatteryStatusPenetrate; }
    public int getCustomBatteryLevel() { return customBatteryLevel; }
    public boolean isEnableAccelerationSensorPenetrate() { return enableAccelerationSensorPenetrate; }
    public boolean isEnableGravitySensorPenetrate() { return enableGravitySensorPenetrate; }
    public boolean isEnableGyroScopeSensorPenetrate() { return enableGyroScopeSensorPenetrate; }
    public boolean isEnableHumiditySensorPenetrate() { return enableHumiditySensorPenetrate; }
    public boolean isEnableLightSensorPenetrate() { return enableLightSensorPenetrate; }
    public boolean isEnableMagneticFieldSensorPenetrate() { return enableMagneticFieldSensorPenetrate; }
    public boolean isEnableOrientationSensorPenetrate() { return enableOrientationSensorPenetrate; }
    public boolean isEnablePressureSensorPenetrate() { return enablePressureSensorPenetrate; }
    public boolean isEnableProximitySensorPenetrate() { return enableProximitySensorPenetrate; }
    public boolean isEnableStepCounterSensorPenetrate() { return enableStepCounterSensorPenetrate; }
    public boolean isEnableTemperatureSensorPenetrate() { return enableTemperatureSensorPenetrate; }
    public int getStepMode() { return stepMode; }
    public float getStepScaleNum() { return stepScaleNum; }
    public String getAudioForwardSocketName() { return audioForwardSocketName; }
    public String getAudioRecordForwardSocketName() { return audioRecordForwardSocketName; }
    public String getCameraForwardSocketName() { return cameraForwardSocketName; }
    public String getVmosProxyFactory() { return vmosProxyFactory; }
    public boolean isFrameworkPluginEnabled() { return frameworkPluginEnabled; }
    public List<PluginInfo> getFrameworkPluginInfos() { return frameworkPluginInfos; }
    public List<String> getFrameworkPluginPaths() { return frameworkPluginPaths; }
    public List<VMOSPreinstallApkInfo> getPreinstallApkInfo() { return preinstallApkInfo; }
    public List<PreinstallConfig> getPreinstallConfig() { return preinstallConfig; }
    public List<String> getPackageNameBlacklist() { return packageNameBlacklist; }
    public List<String> getPackageNameWhitelist() { return packageNameWhitelist; }
    public LauncherConfig getLauncherConfig() { return launcherConfig; }
}
