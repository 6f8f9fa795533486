package com.galtator.sdk;

/** The VM plugins that the SDK installs into a VM's root. */
public enum PluginType {
    UNDEFINED("undefined"),
    XPOSED("Xposed"),
    ED_XPOSED("EdXposed"),
    ROOT("Root");

    public final String pluginName;

    PluginType(String pluginName) {
        this.pluginName = pluginName;
    }
}
