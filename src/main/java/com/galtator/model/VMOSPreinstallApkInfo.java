package com.galtator.model;

/** An apk the app asks to preinstall: as a system app (folder, name) or a user app. */
public class VMOSPreinstallApkInfo {
    private String apkPath;
    private String appDirName;
    private String apkName;
    private boolean systemApp;

    public String getApkPath() { return apkPath; }
    public String getAppDirName() { return appDirName; }
    public String getApkName() { return apkName; }
    public boolean isSystemApp() { return systemApp; }
}
