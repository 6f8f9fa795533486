package com.galtator.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.model.ProcessInfo;
import com.galtator.model.Result;
import com.galtator.model.SimulationCellInfo;

import java.util.List;

/**
 * The engine's binder: EngineService hands it out, the SDK's server and client reach it in this
 * process (the app's, where the engine runs here) through asInterface. Beside IVMOSEngine's calls
 * it answers the engine's others (EngineStubDelegate fills both).
 */
abstract class EngineStub extends Binder implements IVMOSEngine {
    EngineStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    static IVMOSEngine asInterface(IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IVMOSEngine ? (IVMOSEngine) local : null;
    }

    public abstract boolean isEngineRunning() throws RemoteException;
    public abstract Result startVm(String vmId, int config, boolean option, VmosEngineEventCallback callback) throws RemoteException;
    public abstract boolean isVmRunning() throws RemoteException;
    public abstract int getEngineVersion() throws RemoteException;
    public abstract int getVmState() throws RemoteException;
    public abstract List<ProcessInfo> getProcessList() throws RemoteException;
    public abstract List<ProcessInfo> getAllProcessList() throws RemoteException;
    public abstract String readValues(int[] vmId) throws RemoteException;
    public abstract void setFlag(int value) throws RemoteException;
    public abstract void dispatchKeyEvent(KeyEvent keyEvent) throws RemoteException;
    public abstract boolean dispatchTouchEvent(int width, int height, MotionEvent motionEvent, float scale) throws RemoteException;
    public abstract boolean attachSurface(Surface surface, int width, int height, int density, int rotation) throws RemoteException;
    public abstract boolean isProcessAlive(int pid) throws RemoteException;
    public abstract void clearCache() throws RemoteException;
    public abstract Result getProcessInfo(String path, int userId) throws RemoteException;
    public abstract void killProcess(String pkgName, int userId) throws RemoteException;
    public abstract void setProperty(String packageName, int userId) throws RemoteException;
    public abstract List<String> listFiles(boolean flag, int userId) throws RemoteException;
    public abstract String getPropertyValue(String key, int userId) throws RemoteException;
    public abstract String getPackageName(int index) throws RemoteException;
    public abstract boolean installPackage(String path, String pkg, VmosEngineEventCallback callback) throws RemoteException;
    public abstract boolean uninstallPackage(String path, String pkg, VmosEngineEventCallback callback) throws RemoteException;
    public abstract Bitmap getScreenshot() throws RemoteException;
    public abstract Bitmap getPreview() throws RemoteException;
    public abstract String getVersionName() throws RemoteException;
    public abstract void setLocation(int command, String args, int userId) throws RemoteException;
    public abstract void setSetting(String permission, String toPkgName, boolean trustedSystemBroadcast) throws RemoteException;
    public abstract void removePath(String path) throws RemoteException;
    public abstract boolean isRooted() throws RemoteException;
    public abstract int getDeviceState() throws RemoteException;
    public abstract void setDebug(boolean debug) throws RemoteException;
    public abstract long getUptime() throws RemoteException;
    public abstract int[] getCpuUsage() throws RemoteException;
    public abstract void setHostname(String hostname) throws RemoteException;
    public abstract void setTimezone(String timezone) throws RemoteException;
    public abstract void setNetworkEnabled(boolean enabled) throws RemoteException;
    public abstract void setPermission(int vmId, boolean allow, int opStateValue) throws RemoteException;
    public abstract int[] getMemoryInfo(int pkgName) throws RemoteException;
    public abstract void setEnabled(int vmId, boolean enabled) throws RemoteException;
    public abstract void sendIntent(Intent intent) throws RemoteException;
    public abstract void startActivity(Intent intent, int userId) throws RemoteException;
    public abstract void setVolume(int vmId, float volume, boolean multiply) throws RemoteException;
    public abstract boolean isSensorEnabled() throws RemoteException;
    public abstract void setAirplaneMode(boolean airplaneModeStatus) throws RemoteException;
    public abstract void setResolution(String widthAndHeight, String density, int dpi, int anInt) throws RemoteException;
    public abstract String queryProvider(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws RemoteException;
    public abstract void setProperties(String[] key, String[] value) throws RemoteException;
    public abstract void setPropertiesWithFlag(String[] key, String[] value, int status) throws RemoteException;
    public abstract void removeProperties(String[] key, String[] value) throws RemoteException;
    public abstract String getFileContent(String path) throws RemoteException;
    public abstract void setSensorValues(double x, double y, double z) throws RemoteException;
    public abstract String execCommand(String key, String interfaceName, String[] methodName, String[] value) throws RemoteException;
    public abstract void unmountPath(String path) throws RemoteException;
    public abstract void setFileList(List<String> list) throws RemoteException;
    public abstract void setSimulationCells(List<SimulationCellInfo> cellInfos) throws RemoteException;
    public abstract int[] getRunningPids() throws RemoteException;
    public abstract int getPidCount() throws RemoteException;
    public abstract boolean isReady() throws RemoteException;
}
