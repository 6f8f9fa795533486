package com.galtator.sdk;

import android.content.ContentUris;
import android.content.ContentValues;

import com.galtator.model.VMOSStateInfo;
import com.galtator.provider.UriHelper;
import com.galtator.provider.VmosProviderClient;
import com.galtator.sdk.gradleplugin.PluginManager;
import com.galtator.sdk.interfaces.ForegroundServiceProxy;
import com.galtator.sdk.listeners.OnFilenameProgressListener;
import com.galtator.sdk.listeners.OnVMOSEngineSurfacePreparedListener;
import com.galtator.sdk.listeners.OnVMOSEventCallback;
import com.galtator.sdk.listeners.OnVMOSProgressListener;

import java.io.File;

/**
 * The VM SDK's public entry: the server connection and its events, the VMs' rows and status, their
 * engine clients, backups and plugins.
 */
public class VMOS {
    private static final VMOS instance = new VMOS();
    private final VmBackupManager backupManager = new VmBackupManager();

    public static VMOS get() {
        return instance;
    }

    private static VMOSEngineManager manager() {
        return VMOSEngineManager.getInstance();
    }

    /** Connects to the SDK server now and again whenever its provider is created. */
    public void connect() {
        manager().registerProviderReceiver();
        manager().connectProvider();
    }

    public void setForegroundServiceClass(Class<? extends ForegroundServiceProxy> foregroundServiceClass) {
        manager().setForegroundServiceClass(foregroundServiceClass);
    }

    public void addEventCallback(OnVMOSEventCallback callback) {
        manager().addEventCallback(callback);
    }

    public void removeEventCallback(OnVMOSEventCallback callback) {
        manager().removeEventCallback(callback);
    }

    public void clearEventCallbacks() {
        manager().clearEventCallbacks();
    }

    /** Adds a VM's row (status 1, not installed) and returns its id. */
    public int createVm() {
        return (int) ContentUris.parseId(VMOSAppContext.getContext().getContentResolver()
                .insert(UriHelper.buildUri(VMOSAppContext.getContext(), "vm"), new ContentValues()));
    }

    /** The VM's row, or null when there is none. */
    public VMOSStateInfo findVMOS(int vmId) {
        return VmosProviderClient.getStateInfo(vmId);
    }

    public VMOSStateInfo getVmState(int vmId) {
        return manager().getVmState(vmId);
    }

    public int getVmStatusCode(int vmId) {
        return manager().getVmStatusCode(vmId);
    }

    /** The VM's engine client known to the server, or null. */
    public VMOSEngineClient findEngineClient(int vmId) {
        return manager().getEngineClient(vmId, true);
    }

    public VMOSEngineClient getOrConnectEngineClient(int vmId) {
        return manager().getOrConnectEngineClient(vmId);
    }

    public VMOSEngineClient connectEngineClientIfVmExists(int vmId) {
        return manager().connectEngineClientIfVmExists(vmId);
    }

    public boolean hasEngineClient(int vmId) {
        return manager().hasEngineClient(vmId);
    }

    public void setSurfacePreparedListener(int vmId, int displayId, OnVMOSEngineSurfacePreparedListener listener) {
        manager().setSurfacePreparedListener(vmId, displayId, listener);
    }

    public void removeSurfacePreparedListeners(int vmId) {
        manager().removeSurfacePreparedListeners(vmId);
    }

    /** Uninstalls a package in the running VM; false when its engine is not connected. */
    public boolean deletePackageInVm(int vmId, String packageName) {
        VMOSEngineClient client = findEngineClient(vmId);
        return client != null && client.uninstallApp(packageName);
    }

    public boolean backup(int vmId, File dstZip, OnFilenameProgressListener listener) {
        return backupManager.backup(vmId, dstZip, listener);
    }

    public void cancelBackup(int vmId) {
        backupManager.cancelBackup(vmId);
    }

    public boolean restore(int vmId, File srcZip, boolean overwriteIfExist, OnFilenameProgressListener listener) {
        return backupManager.restore(vmId, srcZip, overwriteIfExist, listener);
    }

    public void restoreMetadata(int vmId, String backupInfo) throws Exception {
        backupManager.restoreMetadata(vmId, backupInfo);
    }

    public void cancelRestore(int vmId) {
        backupManager.cancelRestore(vmId);
    }

    public boolean installPlugin(int vmId, PluginType type, File pluginFile, OnVMOSProgressListener listener) {
        return PluginManager.install(vmId, type, pluginFile, listener);
    }

    public boolean uninstallPlugin(int vmId, PluginType type) {
        return PluginManager.uninstall(vmId, type);
    }

    public boolean isPluginInstalled(int vmId, PluginType type) {
        return PluginManager.isInstalled(vmId, type);
    }
}
