package com.galtator.sdk.gradleplugin;

import android.os.Handler;
import android.os.Looper;

import com.galtator.model.RomInfo;
import com.galtator.provider.VmosProviderClient;
import com.galtator.sdk.PluginType;
import com.galtator.sdk.listeners.OnVMOSProgressListener;

import java.io.File;

/** Picks the plugin of a PluginType and runs its install, uninstall and check for a VM. */
public class PluginManager {

    static AbstractPlugin of(PluginType type) {
        switch (type) {
            case XPOSED:
                return new XposedPlugin();
            case ED_XPOSED:
                return new EdXposedPlugin();
            case ROOT:
                return new RootPlugin();
            default:
                return new UndefinedPlugin();
        }
    }

    /** Progress comes on the main thread. */
    public static boolean install(int vmId, PluginType type, File pluginFile, OnVMOSProgressListener listener) {
        return of(type).install(vmId, pluginFile, listener, new Handler(Looper.getMainLooper()));
    }

    public static boolean uninstall(int vmId, PluginType type) {
        RomInfo romInfo = VmosProviderClient.queryObject(vmId, "rom_info", RomInfo.class);
        return of(type).uninstall(vmId, romInfo == null ? null : romInfo.getAndroidVersion(), false);
    }

    public static boolean isInstalled(int vmId, PluginType type) {
        return of(type).isInstalled(vmId);
    }
}
