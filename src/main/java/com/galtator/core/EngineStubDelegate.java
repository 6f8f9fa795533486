/*
 * Implements EngineStub by forwarding each call to a single VmManager and returning its results as
 * is; only isReady answers locally. Arguments pass through unchanged, except in attachSurface,
 * which adds a fixed flag. Many interface method names differ from the VmManager operation they
 * reach, so the mapping here, not the name, decides what a call does. The class holds no state
 * beyond the delegate, so any threading or call-order rules are those of VmManager.
 */
package com.galtator.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.model.ProcessInfo;
import com.galtator.model.Result;
import com.galtator.model.SimulationCellInfo;
import com.galtator.model.VmConfig;

import java.util.List;
import java.util.Map;

/**
 * 委托类
 */
class EngineStubDelegate extends EngineStub {

    /**
     * Set once in the constructor and never replaced; a null VmManager fails with
     * NullPointerException on the first forwarded call, not at construction.
     */
    private final VmManager delegate;  // 委托

    public EngineStubDelegate(VmManager vmManager) {
        this.delegate = vmManager;
    }

    @Override
    public boolean isEngineRunning() throws RemoteException {
        return delegate.isRunning();
    }

    @Override
    public Result startVm(String vmId, int config, boolean option, VmosEngineEventCallback callback) throws RemoteException {
        // startVm is served by copyFilesIn, not by VmManager.startVm; vmId, config, option and
        // callback go across in the same order.
        return delegate.copyFilesIn(vmId, config, option, callback);
    }

    @Override
    public int getEngineState() throws RemoteException {
        return delegate.getVmState();
    }

    @Override
    public void stopEngine() throws RemoteException {
        // stopEngine is served by VmManager.refreshVmState, which takes no arguments.
        delegate.refreshVmState();
    }

    @Override
    public Result createVm(String vmId, boolean option, VmosEngineEventCallback callback) throws RemoteException {
        // createVm is served by installVm, while createVmWithConfig below is served by
        // VmManager.startVm, so the two creation calls run different VmManager operations.
        return delegate.installVm(vmId, option, callback);
    }

    @Override
    public Result createVmWithConfig(VmConfig config, VmosEngineEventCallback callback) throws RemoteException {
        return delegate.startVm(config, callback);
    }

    @Override
    public boolean isVmRunning() throws RemoteException {
        // isVmRunning returns the boolean from VmManager.stopVm unchanged.
        return delegate.stopVm();
    }

    @Override
    public int getEngineVersion() throws RemoteException {
        // getEngineVersion returns whatever getEnginePid gives, and getVmState below returns
        // whatever getMyPid gives.
        return delegate.getEnginePid();
    }

    @Override
    public int getVmState() throws RemoteException {
        return delegate.getMyPid();
    }

    @Override
    public List<ProcessInfo> getProcessList() throws RemoteException {
        return delegate.getProcessInfos();
    }

    @Override
    public List<ProcessInfo> getAllProcessList() throws RemoteException {
        // getAllProcessList is served by getChildProcessInfos, while getProcessList above uses
        // getProcessInfos.
        return delegate.getChildProcessInfos();
    }

    @Override
    public String readValues(int[] vmId) throws RemoteException {
        // The int array is passed by reference, so queryProcessPss receives the same array object
        // this method was given.
        return delegate.queryProcessPss(vmId);
    }

    @Override
    public void setFlag(int value) throws RemoteException {
        delegate.notifyWindowChange(value);
    }

    @Override
    public void dispatchKeyEvent(KeyEvent keyEvent) throws RemoteException {
        delegate.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchTouchEvent(int width, int height, MotionEvent motionEvent, float scale) throws RemoteException {
        return delegate.dispatchTouchEvent(width, height, motionEvent, scale);
    }

    @Override
    public boolean attachSurface(Surface surface, int width, int height, int density, int rotation) throws RemoteException {
        // Adds a fixed true as resetupWindow's last argument; callers of attachSurface cannot pass
        // any other value.
        return delegate.resetupWindow(surface, width, height, density, rotation, true);
    }

    @Override
    public boolean isProcessAlive(int pid) throws RemoteException {
        // isProcessAlive hands its pid to removeWindow and returns that call's boolean.
        return delegate.removeWindow(pid);
    }

    @Override
    public void clearCache() throws RemoteException {
        delegate.refreshFramebuffer();
    }

    @Override
    public Result getProcessInfo(String path, int userId) throws RemoteException {
        // getProcessInfo passes path and userId to installApk and returns its Result.
        return delegate.installApk(path, userId);
    }

    @Override
    public boolean checkPermission(String packageName, int userId) throws RemoteException {
        // checkPermission is served by uninstallApp with the same package name and user id.
        return delegate.uninstallApp(packageName, userId);
    }

    @Override
    public void killProcess(String pkgName, int userId) throws RemoteException {
        delegate.forceStopApp(pkgName, userId);
    }

    @Override
    public void setProperty(String packageName, int userId) throws RemoteException {
        // setProperty is served by clearAppCache with the same package name and user id.
        delegate.clearAppCache(packageName, userId);
    }

    @Override
    public List<String> listFiles(boolean flag, int userId) throws RemoteException {
        return delegate.listRemoteFiles(flag, userId);
    }

    @Override
    public String getPropertyValue(String key, int userId) throws RemoteException {
        return delegate.getAppProperty(key, userId);
    }

    @Override
    public List<String> listPackages(int userId) throws RemoteException {
        return delegate.getDeviceList(userId);
    }

    @Override
    public String getPackageName(int index) throws RemoteException {
        return delegate.getDeviceProperty(index);
    }

    @Override
    public boolean installPackage(String path, String pkg, VmosEngineEventCallback callback) throws RemoteException {
        return delegate.attachSource(path, pkg, callback);
    }

    @Override
    public boolean uninstallPackage(String path, String pkg, VmosEngineEventCallback callback) throws RemoteException {
        return delegate.detachSource(path, pkg, callback);
    }

    @Override
    public Bitmap getScreenshot() throws RemoteException {
        return delegate.takeScreenshot();
    }

    @Override
    public Bitmap getPreview() throws RemoteException {
        return delegate.captureScreenBitmap();
    }

    @Override
    public String getVersionName() throws RemoteException {
        // getVersionName returns the String from captureScreenshotData.
        return delegate.captureScreenshotData();
    }

    @Override
    public void setLocation(int command, String args, int userId) throws RemoteException {
        // setLocation passes command, args and userId to sendCommand in the same order.
        delegate.sendCommand(command, args, userId);
    }

    @Override
    public void setSetting(String permission, String toPkgName, boolean trustedSystemBroadcast) throws RemoteException {
        // The three arguments reach registerContentObserver in the order received, with no checks
        // here.
        delegate.registerContentObserver(permission, toPkgName, trustedSystemBroadcast);
    }

    @Override
    public void removePath(String path) throws RemoteException {
        delegate.unregisterObserver(path);
    }

    @Override
    public boolean isRooted() throws RemoteException {
        return delegate.isRemoteReady();
    }

    @Override
    public int getDeviceState() throws RemoteException {
        return delegate.getFps();
    }

    @Override
    public void setDebug(boolean debug) throws RemoteException {
        delegate.enableFpsStats(debug);
    }

    @Override
    public long getUptime() throws RemoteException {
        return delegate.getLastPostedBufferTime();
    }

    @Override
    public int[] getCpuUsage() throws RemoteException {
        return delegate.getRemoteSize();
    }

    @Override
    public void setHostname(String hostname) throws RemoteException {
        delegate.applyProperty(hostname);
    }

    @Override
    public void setTimezone(String timezone) throws RemoteException {
        // setTimezone passes its string to queueInputText.
        delegate.queueInputText(timezone);
    }

    @Override
    public void setNetworkEnabled(boolean enabled) throws RemoteException {
        // The enabled flag reaches setAudioMuted without inversion, so true arrives as true.
        delegate.setAudioMuted(enabled);
    }

    @Override
    public void setPermission(int vmId, boolean allow,int opStateValue) throws RemoteException {
        delegate.sendRaiseEvent(vmId, allow,opStateValue);
    }

    @Override
    public int[] getMemoryInfo(int pkgName) throws RemoteException {
        return delegate.getVolumeLevel(pkgName);
    }

    @Override
    public void setEnabled(int vmId, boolean enabled) throws RemoteException {
        delegate.sendStateEvent(vmId, enabled);
    }

    @Override
    public void sendIntent(Intent intent) throws RemoteException {
        delegate.startIntent(intent);
    }

    @Override
    public void setVolume(int vmId, float volume, boolean multiply) throws RemoteException {
        delegate.sendSensorValue(vmId, volume, multiply);
    }

    @Override
    public void setGpsLocation(String provider, Location location, int cmd) throws RemoteException {
        delegate.sendLocation(provider, location, cmd);
    }

    @Override
    public boolean isSensorEnabled() throws RemoteException {
        // isSensorEnabled calls bootEngine and returns its boolean.
        return delegate.bootEngine();
    }

    @Override
    public void setAirplaneMode(boolean airplaneModeStatus) throws RemoteException {
        delegate.setClipboardPenetrate(airplaneModeStatus);
    }

    @Override
    public void setResolution(String widthAndHeight, String density, int dpi, int anInt) throws RemoteException {
        delegate.setComponentEnabled(widthAndHeight, density, dpi, anInt);
    }

    @Override
    public String queryProvider(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws RemoteException {
        return delegate.queryProvider(uri, projection, selection, selectionArgs, sortOrder);
    }
    @Override
    public void setProperties(String[] key, String[] value) throws RemoteException {
        // setProperties, setPropertiesWithFlag and removeProperties reach scanMediaFiles,
        // scanMediaFilesAsUser and notifyMediaScan respectively, with key and value arrays passed
        // as is.
        delegate.scanMediaFiles(key, value);
    }

    @Override
    public void setPropertiesWithFlag(String[] key, String[] value, int status) throws RemoteException {
        delegate.scanMediaFilesAsUser(key, value, status);
    }

    @Override
    public void removeProperties(String[] key, String[] value) throws RemoteException {
        delegate.notifyMediaScan(key, value);
    }

    @Override
    public String getFileContent(String path) throws RemoteException {
        // getFileContent hands its string to execCommand as is and returns the String result.
        return delegate.execCommand(path);
    }

    @Override
    public void setSensorValues(double x, double y, double z) throws RemoteException {
        delegate.setSoundTouch2(x, y, z);
    }

    @Override
    public void setEnvironment(Map<String, String> it) throws RemoteException {
        delegate.sendKeyValues(it);
    }

    @Override
    public String execCommand(String key, String interfaceName, String[] methodName, String[] value) throws RemoteException {
        // execCommand is served by invokeServiceMethod, with the method-name and value arrays
        // passed unchanged.
        return delegate.invokeServiceMethod(key, interfaceName, methodName, value);
    }

    @Override
    public void startActivity(Intent intent, int userId) throws RemoteException {
        // The intent is delivered as a broadcast in the VM, not started as an activity here.
        delegate.importWallpaper(intent, userId);
    }

    @Override
    public void launchApp(String packageName, int userId) throws RemoteException {
        delegate.launchApp(packageName, userId);
    }

    @Override
    public void unmountPath(String path) throws RemoteException {
        // unmountPath uses the String overload of importWallpaper; startActivity above uses the
        // overload taking an Intent and a user id.
        delegate.importWallpaper(path);
    }

    @Override
    public void setFileList(List<String> list) throws RemoteException {
        delegate.updateRenderFlags(list);
    }

    @Override
    public void setSimulationCells(List<SimulationCellInfo> cellInfos) throws RemoteException {
        delegate.updateCellInfo(cellInfos);
    }

    @Override
    public int[] getRunningPids() throws RemoteException {
        // getRunningPids returns the array from getVmResolution, and getPidCount below returns
        // getLaunchPid.
        return delegate.getVmResolution();
    }

    @Override
    public int getPidCount() throws RemoteException {
        return delegate.getLaunchPid();
    }

    @Override
    public boolean isReady() throws RemoteException {
        // Answered here without calling VmManager, so it returns true on every instance whatever
        // VmManager's state.
        return true;
    }
}
