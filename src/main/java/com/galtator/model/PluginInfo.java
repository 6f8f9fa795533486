package com.galtator.model;

/** A framework plugin to load in the guest: its apk (path or file:///android_asset/ URI). */
public class PluginInfo {
    private final String path;
    private final String packageName;
    private final int type;

    public PluginInfo(String path, String packageName, int type) {
        this.path = path;
        this.packageName = packageName;
        this.type = type;
    }

    public String getPath() { return path; }
    public String getPackageName() { return packageName; }
    public int getType() { return type; }
}
