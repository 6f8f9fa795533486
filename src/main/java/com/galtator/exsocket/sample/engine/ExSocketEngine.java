package com.galtator.exsocket.sample.engine;

import android.content.Context;
import android.os.RemoteException;

import com.galtator.exsocket.engine.EngineExchangeClient;

/**
 * The host's link to the engine service, one per process. Queries return the request id that the
 * guest's answer carries back as ResultParcel.requestId (null while no guest session stands).
 */
public class ExSocketEngine extends EngineExchangeClient {
    private static final ExSocketEngine instance = new ExSocketEngine();
    private Class serviceClass;

    public static ExSocketEngine getInstance() {
        return instance;
    }

    public void init(Context context) {
        setContext(context.getApplicationContext());
    }

    public void setServiceClass(Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void connect(Class service) {
        startEngineService(service);
        bindEngineService(service);
    }

    public void disconnect() {
        unbindEngineService();
    }

    public boolean isConnected() {
        return isEngineReady();
    }

    public void registerEventHandler(int vmId, EngineMessageListener listener) {
        addOnEngineMessageListener(vmId, listener);
    }

    public void unregisterEventHandler(int vmId, EngineMessageListener listener) {
        removeOnEngineMessageListener(vmId, listener);
    }

    public void addEngineConnectListener(EngineConnectListener listener) {
        addOnEngineConnectListener(listener);
    }

    public void removeEngineConnectListener(EngineConnectListener listener) {
        removeOnEngineConnectListener(listener);
    }

    /**
     * True when the engine holds a session of this guest (it then sends it a test query).
     */
    public boolean isRemoteReady(int vmId) {
        try {
            return isEngineReady() && remoteEngine.getInfo(vmId, -26) != null;
        } catch (RemoteException e) {
            return false;
        }
    }

    public void installPackage(int vmId, String apkPath, String targetPath, int flags) {
        queryWithParams(vmId, apkPath, targetPath, flags);
    }

    public void sendInstallCommand(int vmId, String apkPath, String targetPath, int flags) {
        queryWithParams(vmId, apkPath, targetPath, flags);
    }

    public void uninstallApp(int vmId, String packageName, int userId) {
        sendRequest13(vmId, packageName, userId);
    }

    public void launchApp(int vmId, String packageName, int userId) {
        sendRequest23(vmId, packageName, userId);
    }

    public void startIntent(int vmId, String intentJson) {
        sendRequest36(vmId, intentJson);
    }

    public void sendBroadcast(int vmId, String intentJson, int position) {
        sendRequest43(vmId, intentJson);
    }

    /**
     * Request type 1 lists folders, 2 folders and files, 3 the installed packages. The type goes
     * first in the parcel and comes back as the answer's media type, which keeps the packages as
     * they are and resolves the paths under the VM's root.
     */
    public String queryList(int vmId, int requestType, int pathType) {
        return generateUuid(vmId, pathType, requestType);
    }

    public String queryRemoteSize(int vmId) {
        return generateUuidForEngine(vmId);
    }

    public String queryVmResolution(int vmId) {
        return queryEngineStatus(vmId);
    }

    public String queryLaunchPid(int vmId) {
        return queryEngineVersion(vmId);
    }

    public String queryProvider(int vmId, String query) {
        return queryDeviceInfo(vmId, query);
    }

    public String queryProcessPss(int vmId, String pids) {
        return queryProcessInfo(vmId, pids);
    }

    public String invokeService(int vmId, String call) {
        return queryNetworkInfo(vmId, call);
    }

    public String execCommand(int vmId, String command) {
        return queryStorageInfo(vmId, command);
    }

    public String getAppProperty(int vmId, String key, int userId) {
        return queryPropertyByName(vmId, key);
    }

    public String queryDeviceProperty(int vmId, int propType) {
        return queryPropertyByIndex(vmId, propType);
    }

    public String scanFiles(int vmId, String paths) {
        sendRequest50(vmId, paths);
        return null;
    }

    public void setProperty(int vmId, String property) {
        sendRequest6(vmId, 0, property, 0);
    }

    public void setProperty(int vmId, int type, String key, int value) {
        sendRequest6(vmId, type, key, value);
    }

    public void setClipboardText(int vmId, String text) {
        sendCommandWithCode(vmId, 18, text);
    }

    /**
     * The guest unpacks source into the folder of target and reports status 40 under
     * "source;target".
     */
    public void addMapping(int vmId, String source, String target) {
        sendPairing(vmId, source, target);
    }

    public void removeMapping(int vmId, String target) {
        sendRequest55(vmId, target);
    }

    public void sendCommand(int vmId, int code, String data) {
        sendCommandWithCode(vmId, code, data);
    }

    public void sendTypedCommand(int vmId, int usage, String command, int priority) {
        sendCommandWithCode(vmId, usage, command);
    }

    public void sendWindowState(int vmId, int windowIndex) {
        sendCommandWithCode(vmId, 21, String.valueOf(windowIndex));
    }

    public void prepareScreenshot(int vmId) {
        sendCommandWithCode(vmId, 22, null);
    }

    public void sendKeyEvent(int vmId, int action, int keyCode) {
        sendCommandWithCode(vmId, 24, "action=" + action + "|code=" + keyCode);
    }

    public void forceStop(int vmId, String app, int flags) {
        sendCommandWithCode(vmId, 31, app);
    }

    public void registerObserver(int vmId, String observer) {
        sendCommandWithCode(vmId, 62, observer);
    }

    public void unregisterObserver(int vmId, String observerId) {
        sendCommandWithCode(vmId, 63, observerId);
    }

    public void setComponentEnabled(int vmId, String component) {
        sendCommandWithCode(vmId, 64, component);
    }

    public void sendLocation(int vmId, String location) {
        sendCommandWithCode(vmId, 65, location);
    }

    public void updateCellInfo(int vmId, String cells) {
        sendCommandWithCode(vmId, 66, cells);
    }

    public void updateWifiScan(int vmId, String scan) {
        sendCommandWithCode(vmId, 67, scan);
    }

    public void updateGnssStatus(int vmId, String status) {
        sendCommandWithCode(vmId, 68, status);
    }

    public void importWallpaper(int vmId, String path) {
        sendCommandWithCode(vmId, 69, path);
    }

    public void pushPath(int vmId, String path) {
        sendCommandWithCode(vmId, 70, path);
    }
}
