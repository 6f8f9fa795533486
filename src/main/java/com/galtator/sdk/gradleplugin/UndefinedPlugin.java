/*
 * Stands in for an unknown plugin type: every operation reports absence or failure, and its path
 * list is empty.
 */
package com.galtator.sdk.gradleplugin;

import android.os.Handler;

import com.galtator.model.AndroidVersion;
import com.galtator.sdk.PluginType;
import com.galtator.sdk.listeners.OnVMOSProgressListener;

import java.io.File;

class UndefinedPlugin extends AbstractPlugin {
    
    @Override
    PluginType getType() {
        return PluginType.UNDEFINED;
    }
    
    @Override
    boolean isInstalled(int otId) {
        return false;
    }
    
    @Override
    boolean install(int otId, File pluginFile, OnVMOSProgressListener progressListener, Handler progressWatchDog) {
        return false;
    }
    
    @Override
    public boolean uninstall(int otId, AndroidVersion androidVersion, boolean shouldCreateBackup) {
        return false;
    }
    
    @Override
    public boolean uninstallFromArchive(int otId, AndroidVersion android_version, boolean shouldCreateBackup, File dir) {
        return false;
    }
    
    @Override
    String[] getProtectedPaths(AndroidVersion android_version, boolean shouldCreateBackup) {
        // An empty array rather than null, though either way deleteFiles would remove nothing.
        return new String[0];
    }
}
