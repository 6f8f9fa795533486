/*
 * Drives one virtual machine, identified by vmId, through install, upgrade, boot and stop, and
 * forwards app, input, window, media, sensor, location and network requests into it. Lifecycle
 * methods check the cached vmState and move it through intermediate and final values with
 * setVmState, which broadcasts each change. On any exception they put back the state held on entry
 * and report an error under the same event id used for their start and success notices. Most
 * requests into the running system go through the shared ExSocketEngine from getRomexConnection as
 * a JSON or text payload whose reply EngineRequestReplier parses, often with a timeout; most
 * failures are logged and become null, false, empty or zero-filled results. Window, touch, APK and
 * file-attach calls go instead to the engine object held by VmEngineLauncher, and screen, FPS and
 * framebuffer calls choose VMKrnTools or VMTools from the cached ROM info.
 */
package com.galtator.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.location.GnssStatus;
import android.location.Location;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.obfuscation.strings.StringCipher;
import com.galtator.core.utils.GsmManagerUtil;
import com.galtator.core.utils.NativeAudioManagerUtil;
import com.galtator.core.utils.NativeUtil;
import com.galtator.core.utils.SensorManagerUtil;
import com.galtator.core.utils.VMKrnTools;
import com.galtator.core.utils.VMTools;
import com.galtator.core.utils.WifiManagerUtil;
import com.galtator.env.VMOSEnvironment;
import com.galtator.exception.VMOSEngineException;
import com.galtator.exsocket.sample.engine.ExSocketEngine;
import com.galtator.exsocket.utils.ReflectionUtil;
import com.galtator.install.EngineRequestReplier;
import com.galtator.install.RemoteCallUtil;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.ProcessInfo;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.SimulationCellInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.model.VMOSStateInfo;
import com.galtator.model.VmConfig;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.utils.CheckPhoneInfoTools;
import com.galtator.utils.FilenameUtils;
import com.galtator.utils.JSONUtils;
import com.galtator.utils.ProcessUtils;
import com.galtator.utils.SevenZUtils;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VmManager {
    /**
     * Key handed to StringCipher.expand and mixed into every character that decryptString
     * rebuilds; it is shared by all instances.
     */
    private static long stringKey = -3414671802095367191L;
    private final VmEngineLauncher vmEngine;
    private final RomInstaller envInstaller;
    /**
     * Set once in the constructor and passed to every remote call so the other side knows which
     * machine a request targets.
     */
    protected int vmId;
    /**
     * Cached lifecycle state, read by the guards in installVm, startVm, stopVm and the FPS
     * methods; change it only through setVmState so listeners see each transition, or through
     * refreshVmState to reload it from storage without an event.
     */
    private int vmState;
    private final File vmRootDir;
    /**
     * Becomes true when the engine reports onPrepare during startVm and false in stopVm; isRunning
     * reports this flag, not vmState.
     */
    private boolean booted;
    /**
     * Cached ROM description, filled lazily by loadRomInfo or directly by installVm;
     * isKernelSolution reads it without loading, so it answers false until one of those has run.
     */
    private RomInfo romInfo;
    private final ClipboardSync clipboard;
    /**
     * Window indexes currently set up through resetupWindow; guarded by synchronizing on the set
     * itself, and used by captureScreenBitmap to pick an index that no live window holds.
     */
    private final HashSet<Integer> windowIndexes = new LinkedHashSet<>();

    public VmManager(int vmId) {
        this.vmId = vmId;
        // vmRootDir must be assigned before queryVmState runs, because that query downgrades the
        // stored state when this directory is missing.
        this.vmRootDir = VMOSEnvironment.getVmRootDir(vmId);
        this.vmState = queryVmState();
        vmEngine = new VmEngineLauncher(this.vmId);
        envInstaller = new RomInstaller(this.vmId);
        clipboard = new ClipboardSync(this.vmId);
    }

    private RomInfo loadRomInfo() {
        // Reads the store only on the first call; later calls return the cached object even if the
        // stored ROM info has changed since.
        if (romInfo == null) {
            romInfo = VmInfoStore.queryRomInfo(vmId);
        }
        return romInfo;
    }

    /**
     * Loads the persisted state and corrects it against the file system, so a machine whose root
     * directory was deleted is reported in state 1 rather than whatever the store still claims;
     * state 0 is left as it is.
     */
    private int queryVmState() {
        int state = VmInfoStore.queryVmState(vmId);
        // 根目录不存在时视为未安装
        if (state != 0 && !this.vmRootDir.exists()) {
            state = 1;
        }
        VMOSLogger.d("init vm %d status = %s", this.vmId, VMOSStateInfo.valueToString(state));
        return state;
    }

    /**
     * Shared by all instances: the connection is one process-wide ExSocketEngine, and this throws
     * ConnectException instead of returning it unconnected, which is why most callers wrap it in
     * try/catch and fall back to a default result.
     */
    public static ExSocketEngine getRomexConnection() throws ConnectException {
        if (!ExSocketEngine.getInstance().isConnected()) {
            throw new ConnectException("romex not connected vmId: " + EngineRegistry.getCurrentVmId());
        }
        return ExSocketEngine.getInstance();
    }

    /**
     * Broadcasts event 1100 with the new value under "status" only when the value actually
     * changes, so the error paths that restore the entry state stay silent if nothing had moved
     * yet.
     */
    private void setVmState(int newState) {
        if (vmState != newState) {
            vmState = newState;
            Bundle bundle = new Bundle();
            bundle.putInt("status", newState);
            EngineEventDispatcher.notifySuccess(1100, bundle);
        }
    }

    public int getVmState() {
        return vmState;
    }

    public void refreshVmState() {
        vmState = queryVmState();
    }

    public boolean isRunning() {
        return booted;
    }

    /**
     * Extracts a ROM archive into this machine's root directory. It refuses while an install is
     * unfinished (state 2) or the machine does not exist (state 0), and without retry also refuses
     * when the state is not 1 and the root directory already exists. It moves to state 2 during
     * extraction and ends at 7, records the elapsed time with BootTimer, and on any exception
     * restores the entry state and sends an error under id 1000.
     */
    public Result installVm(String archiveUriString, boolean retry, VmosEngineEventCallback callback) {
        int oldVmState = this.vmState;
        try {
            long startTimePoint = SystemClock.elapsedRealtime();
            VMOSLogger.d("", archiveUriString, Thread.currentThread().getName());

            if (2 == vmState) {
                throw new VMOSEngineException(10002, "虚拟机安装未完成");
            } else if (0 == vmState) {
                throw new VMOSEngineException(10002, "" + vmId + "的虚拟机不存在");
            }

            // With retry set, an existing root directory is allowed, so a failed or partial
            // install can be run again over it.
            if (!retry && 1 != vmState && this.vmRootDir.exists()) {
                throw new VMOSEngineException(10002, "虚拟机已安装");
            }

            // Element 0 is used as the number of bytes the extracted archive needs; when the size
            // cannot be read (null array or null entry) the free-space check is skipped rather
            // than failing.
            Long[] infoSourceSize = SevenZUtils.getArchiveLengthInfo(VMOSAppContext.getContext(), archiveUriString);
            if (infoSourceSize != null && infoSourceSize[0] != null) {
                long availableStorage = CheckPhoneInfoTools.getDataFreeSpace();
                long requiredStorage = infoSourceSize[0];
                // The free space must be strictly greater than the requirement: equal values are
                // rejected with code 10009.
                if (availableStorage <= requiredStorage) {
                    throw new VMOSEngineException(10009, String.format("", availableStorage, requiredStorage));
                }
            }

            setVmState(2);
            EngineEventDispatcher.postEvent(1000, 2000, null);

            // Yields null when callback is null, in which case the installer gets no progress
            // listener and no 2001 progress events are posted.
            SevenZUtils.OnSevenZProgressListener listener = createProgressListener(1000, callback);
            this.romInfo = envInstaller.installRom(archiveUriString, listener);

            // A fresh default environment is generated for the ROM's Android version and stored as
            // this machine's default; a null or incomplete one aborts the install with 10003 after
            // extraction, leaving the state restored to its entry value.
            VMOSEnvInfo envInfo = VMOSEnvInfo.generateEnvInfoByDefault(romInfo.getAndroidVersion(), true);
            if (envInfo == null || envInfo.isRequireNull()) {
                throw new VMOSEngineException(10003, "");
            }

            VmInfoStore.updateDefaultEnvInfo(vmId, envInfo);
            setVmState(7);
            EngineEventDispatcher.notifySuccess(1000, null);

            long elapsedTime = SystemClock.elapsedRealtime() - startTimePoint;
            BootTimer.record(vmId, elapsedTime);

            return Result.succeed();
        } catch (Exception e) {
            e.printStackTrace();
            setVmState(oldVmState);
            Result result = Result.failure(e);
            EngineEventDispatcher.notifyError(1000, result.getCode(), result.getMessage());
            return result;
        }
    }

    /**
     * Boots an installed machine. Guards reject an already booted (5) or booting (4) machine, a
     * missing install (state 1 or no root directory), and any state other than 7 or 8; then
     * storage, CPU architecture, 64-bit support and engine version are checked. The merged config
     * is passed to VmEngineLauncher.start, after which state 5 is set and cell, Wi-Fi and
     * clipboard forwarding begin. Any exception restores the entry state and reports an error
     * under id 1001.
     */
    public Result startVm(VmConfig vmConfig, VmosEngineEventCallback callback) {
        BootTimer.mark("boot_time_engine_start", vmId);
        int oldVmState = this.vmState;
        try {
            VMOSLogger.d("", Thread.currentThread().getName());

            if (5 == vmState) {
                throw new VMOSEngineException(10002, "当前已处于开机状态");
            } else if (4 == vmState) {
                throw new VMOSEngineException(10002, "");
            }

            if (1 == vmState || !this.vmRootDir.exists()) {
                throw new VMOSEngineException(10002, "");
            }

            // After the earlier guards only states 7 and 8 are accepted; any other value,
            // including unknown ones, is rejected here.
            int currentState = vmState;
            if (7 != currentState && 8 != currentState) {
                throw new VMOSEngineException(10002, "");
            }

            long requiredStorage = vmConfig.getMinRequiredStorage();
            // A non-positive minimum turns the storage check off entirely; otherwise free space
            // must exceed it, for example 500 MB free against a 500 MB minimum fails.
            if (requiredStorage > 0) {
                long availableStorage = CheckPhoneInfoTools.getDataFreeSpace();
                if (availableStorage <= requiredStorage) {
                    throw new VMOSEngineException(10009, String.format("",
                            availableStorage, requiredStorage));
                }
            }

            boolean ignoreArchCheck = vmConfig.isIgnoreArchCheck();
            // The x86 refusal can be bypassed by the caller through isIgnoreArchCheck; the 64-bit
            // check below cannot.
            if (!ignoreArchCheck && CheckPhoneInfoTools.checkX86()) {
                throw new VMOSEngineException(10010, "");
            }

            RomInfo romInfo = loadRomInfo();
            if (romInfo.isSupport64bit()) {
                boolean has64bit = CheckPhoneInfoTools.isSupport64();
                if (!has64bit) {
                    throw new VMOSEngineException(10011, "此设备不支持64位ROM");
                }
            }

            int minEngineVersion = romInfo.getMinEngineVersion();
            // 218 is the engine level this code accepts; a ROM declaring 219 or higher is refused
            // with 10004 before anything is started.
            if (minEngineVersion > 218) {
                throw new VMOSEngineException(10004, "引擎版本过低，当前218，最低需要"
                        + minEngineVersion);
            }

            // Machines installed before a default environment was stored get one generated and
            // persisted here, so later boots reuse the same values.
            VMOSEnvInfo defaultEnvInfo = VmInfoStore.queryDefaultEnvInfo(vmId);
            if (defaultEnvInfo == null) {
                defaultEnvInfo = VMOSEnvInfo.generateEnvInfoByDefault(romInfo.getAndroidVersion(), true);
                VmInfoStore.updateDefaultEnvInfo(vmId, defaultEnvInfo);
            }
            // The caller's environment is merged with the stored default and written into a
            // rebuilt config; this merged config, not the caller's, is what the engine and the
            // store receive.
            VMOSEnvInfo mergedEnvInfo = VMOSEnvInfo.merge(vmConfig.getEnvInfo(), defaultEnvInfo);
            VmConfig newVmConfig = vmConfig.newBuilder().setEnvInfo(mergedEnvInfo).build();

            // State 4 is set before the engine starts so a concurrent startVm hits the "booting"
            // guard; if start throws, the catch returns the state to its entry value.
            setVmState(4);
            EngineEventDispatcher.postEvent(1001, 2000, null);

            vmEngine.start(romInfo, newVmConfig, new VmEngineLauncher.StartListener() {
                @Override
                public void onPrepare() {
                    // This callback is the only place booted becomes true, so isRunning stays
                    // false until the engine signals preparation.
                    booted = true;
                    EngineEventDispatcher.notifySuccess(1006, null);
                }

                @Override
                public void onEngineStarted(int launchPid) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("vm_pid", launchPid);
                    EngineEventDispatcher.notifySuccess(1007, bundle);
                }
            }, callback);

            // Property settings are taken from the caller's config and persisted together with the
            // merged environment once the engine has started.
            VMOSPropertyInfo propertyInfo = vmConfig.getPropertyInfo();
            VmInfoStore.updateEnvAndProperty(vmId, newVmConfig.getEnvInfo(), propertyInfo);
            setVmState(5);

            // Cell changes seen by GsmManagerUtil are pushed into the machine through
            // updateCellInfo for as long as the listener stays registered.
            GsmManagerUtil.getInstance().startListener(new GsmManagerUtil.OnCellInfoChangeListener() {
                @Override
                public void onCellInfoChange(List<SimulationCellInfo> cellInfoList) {
                    updateCellInfo(cellInfoList);
                }
            }, newVmConfig.getEnvInfo(), propertyInfo, romInfo);

            // Host Wi-Fi scan results are forwarded only when this property is enabled; otherwise
            // no callback is installed.
            if (propertyInfo.isEnableWifiPenetrate()) {
                WifiManagerUtil.getInstance().setWifiResultCallback(new WifiManagerUtil.WifiResultCallback() {
                    @Override
                    public void wifiResult(List<ScanResult> results) {
                        updateWifiScan(results);
                    }
                });
            }

            EngineEventDispatcher.notifySuccess(1001, null);
            // Clipboard forwarding follows the property, and one sync is scheduled straight away
            // so the machine starts with the current clipboard.
            clipboard.setEnabled(propertyInfo.isEnableClipboardPenetrate());
            clipboard.scheduleSync();

            return Result.succeed();
        } catch (Exception e) {
            e.printStackTrace();
            setVmState(oldVmState);
            Result result = Result.failure(e);
            EngineEventDispatcher.notifyError(1001, result.getCode(), result.getMessage());
            return result;
        }
    }

    /**
     * Stops the engine, clears booted and, when the machine was not mid-install or uninstalled,
     * passes through state 6 to 7. The success notice is queued asynchronously and then
     * NativeUtil.killSelf is called. A failure restores the entry state and reports under id 1002.
     */
    public boolean stopVm() {
        int oldVmState = this.vmState;
        try {
            VMOSLogger.d("", Thread.currentThread().getName());

            // States 2 and 1 are left untouched so that stopping during an install or on an
            // uninstalled machine does not mark it as stopped.
            if (2 != vmState && 1 != vmState) {
                setVmState(6);
            }
            vmEngine.stop();
            this.booted = false;
            // Only moves to 7 when this call set 6 above; a state changed meanwhile is left alone.
            if (6 == vmState) {
                setVmState(7);
            }
            EngineEventDispatcher.notifySuccessAsync(1002, null);

            VMOSLogger.d("kill " + VMOSAppContext.getPid() + " " + VMOSAppContext.getProcessName());
            NativeUtil.killSelf();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            setVmState(oldVmState);
            Result result = Result.failure(e);
            EngineEventDispatcher.notifyError(1002, result.getCode(), result.getMessage());
            return false;
        }
    }

    public int getEnginePid() {
        return vmEngine.getEnginePid();
    }

    public int getMyPid() {
        return android.os.Process.myPid();
    }

    /**
     * 获取当前进程以及引擎进程和其子进程的列表，含内存占用
     */
    public List<ProcessInfo> getProcessInfos() {
        // The list starts with this process, then the engine process and its children from
        // getChildProcessInfos.
        List<ProcessInfo> processInfoList = new ArrayList<>();
        int pid = android.os.Process.myPid();

        ProcessUtils.ProcessStatus myProcessStatus = ProcessUtils.readProcStatus(pid);
        if (myProcessStatus != null) {
            ActivityManager am = (ActivityManager) VMOSAppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ProcessInfo newProcessInfo = new ProcessInfo(myProcessStatus);
            Debug.MemoryInfo[] processMemoryInfo =  am.getProcessMemoryInfo(new int [] {newProcessInfo.pid});
            if (processMemoryInfo != null) {
                if (processMemoryInfo.length > 0) {
                    // getTotalPss is in kilobytes, so multiplying by 1024 stores bytes; for
                    // example 51200 KB becomes 52428800.
                    newProcessInfo.pss = processMemoryInfo[0].getTotalPss() * 1024L;
                }
            }
            processInfoList.add(newProcessInfo);
        }

        List<ProcessInfo> childProcessStatus = getChildProcessInfos();
        processInfoList.addAll(childProcessStatus);

        return processInfoList;
    }

    /**
     * Returns nothing when the engine has no pid above zero. Otherwise it reads the engine process
     * and each child from the process table, then asks the remote side for the memory of all of
     * them in one call and copies the per-pid values in.
     */
    public List<ProcessInfo> getChildProcessInfos() {
        List<ProcessInfo> processInfoList = new ArrayList<>();
        int enginePid = getEnginePid();
        if (enginePid > 0) {
            ProcessUtils.ProcessStatus processStatus = ProcessUtils.readProcStatus(enginePid);
            if (processStatus != null) {
                processInfoList.add(new ProcessInfo(processStatus));
            }

            for (ProcessUtils.ProcessStatus tempProcessStatus : ProcessUtils.getChildProcessesByPid(enginePid)) {
                if (tempProcessStatus != null) {
                    processInfoList.add(new ProcessInfo(tempProcessStatus));
                }
            }

            try {
                int[] pids = new int[processInfoList.size()];
                for (int i = 0; i < processInfoList.size(); i++) {
                    pids[i] = processInfoList.get(i).pid;
                }
                // The reply is a JSON object keyed by pid in decimal text; a null or malformed
                // reply falls into the catch below, and the list is still returned with the pss
                // values left as constructed.
                JSONObject jsonObject = new JSONObject(queryProcessPss(pids));
                // 内存数据
                for (ProcessInfo processInfo : processInfoList) {
                    // optLong yields 0 for a pid missing from the reply, so absent entries read as
                    // zero memory rather than failing.
                    processInfo.pss = jsonObject.optLong(String.valueOf(processInfo.pid));
                }
                return processInfoList;
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        return processInfoList;
    }

    /**
     * Sends the pids as a JSON array and waits up to 10 seconds for the reply; anything other than
     * a String reply, or any exception, gives null.
     */
    public String queryProcessPss(int[] childPids) {
        try {
            JSONArray callJSONArray = new JSONArray();
            for(int tempPid : childPids){
                callJSONArray.put(tempPid);
            }
            Object retObj = EngineRequestReplier.parseReply(getRomexConnection().queryProcessPss(vmId, callJSONArray.toString()), 10000L, null);
            if (retObj instanceof String) {
                return (String) retObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tells the remote side which window is current, except when there is no engine or the engine
     * reports either flag 0 or flag 1 for this index; errors are only logged.
     */
    public void notifyWindowChange(int windowIndex) {
        try {
            LogConfig engine = this.vmEngine.getEngine();
            if (engine == null) {
                return;
            }
            boolean notETI = engine.isWindowFlag(0, windowIndex);
            boolean notETI2 = engine.isWindowFlag(1, windowIndex);
            if (notETI || notETI2) {
                return;
            }
            getRomexConnection().sendWindowState(this.vmId, windowIndex);
        } catch (Exception e) {
            VMOSLogger.w(e.getMessage());
        }
    }

    public void dispatchKeyEvent(KeyEvent event) {
        try {
            getRomexConnection().sendKeyEvent(this.vmId, event.getAction(), event.getKeyCode());
        } catch (Exception e) {
            VMOSLogger.w(e.getMessage());
        }
    }

    /**
     * Returns false with no engine, so callers can treat the event as unhandled.
     */
    public boolean dispatchTouchEvent(int windowIndex, int action, MotionEvent e, float density) {
        LogConfig engine = this.vmEngine.getEngine();
        if (engine != null) {
            return engine.dispatchTouchEvent(windowIndex, action, e, density);
        }
        return false;
    }

    /**
     * Attaches a surface as window windowIndex with origin 0,0 and records the index in
     * windowIndexes even when the engine returns false, which keeps captureScreenBitmap from
     * reusing it. syncClipboard schedules a clipboard sync after the window is set up;
     * captureScreenBitmap passes false for its temporary window.
     */
    public boolean resetupWindow(Surface surface, int windowWidth, int windowHeight, int viewWidth, int windowIndex, boolean syncClipboard) {
        boolean ret;
        LogConfig engine = this.vmEngine.getEngine();
        if (engine != null) {
            VMOSLogger.d("resetup_window request %dx%d %d - windowIndex = %d, windowCount = %d", windowWidth,
                    windowHeight, viewWidth, windowIndex, this.windowIndexes.size());
            ret = engine.resetupWindow(surface, 0, 0, windowWidth, windowHeight, viewWidth, windowIndex);
            synchronized (this.windowIndexes) {
                this.windowIndexes.add(windowIndex);
            }
            if (syncClipboard) {
                this.clipboard.scheduleSync();
            }
            return ret;
        }
        return false;
    }

    public boolean removeWindow(int windowIndex) {
        LogConfig engine = this.vmEngine.getEngine();
        if (engine == null) {
            return false;
        }
        VMOSLogger.d("remove_window request windowIndex = %d, windowCount = %d", windowIndex, this.windowIndexes.size());

        // The index is removed from windowIndexes whatever the engine returns, mirroring
        // resetupWindow; removing an index that was never added changes nothing.
        boolean ret = engine.removeWindow(windowIndex);
        synchronized (this.windowIndexes) {
            this.windowIndexes.remove(windowIndex);
        }
        return ret;
    }

    public Result installApk(String apkUrl, int userId) {
        LogConfig engine = vmEngine.getEngine();
        if (engine != null) {
            return engine.installApk(apkUrl, userId);
        }
        return Result.failure(new VMOSEngineException("只有开机状态下才可以安装"));
    }

    /**
     * Package names rejected by EngineRequestReplier raise 10008 before anything is sent. The
     * reply is looked up under "uninstall_app_" plus the package name; a null reply fails the
     * Boolean unboxing and, like any other exception, yields false.
     */
    public boolean uninstallApp(String packageName, int userId) {
        try {
            if (EngineRequestReplier.isRejected(packageName)) {
                throw new VMOSEngineException(10008);
            }

            getRomexConnection().uninstallApp(this.vmId, packageName, userId);
            return ((Boolean) EngineRequestReplier.parseReply("uninstall_app_" + packageName));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The package and user go as JSON; the trailing 0 passed to forceStop is sent as given.
     */
    public void forceStopApp(String packageName, int userId) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pkg", packageName);
            jSONObject.put("userId", userId);
            getRomexConnection().forceStop(this.vmId, jSONObject.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchApp(String packageName, int userId) {
        try {
            getRomexConnection().launchApp(this.vmId, packageName, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses command code 32 with the same package and user JSON shape as forceStopApp.
     */
    public void clearAppCache(String packageName, int userId) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pkg", packageName);
            jSONObject.put("userId", userId);
            getRomexConnection().sendCommand(this.vmId, 32, jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * includeFiles picks request type 2, otherwise 1, and getDeviceList uses type 3 on the same
     * queryList call. The reply is awaited for up to 10 seconds, and every failure path returns a
     * new empty list, never null.
     */
    public List<String> listRemoteFiles(boolean includeFiles, int pathType) {
        try {
            ExSocketEngine engine = getRomexConnection();
            int requestType = includeFiles ? 2 : 1;

            String callArgs = engine.queryList(this.vmId, requestType, pathType);

            if (callArgs != null) {
                Object reply = EngineRequestReplier.parseReply(callArgs, 10000L, null);

                if (reply instanceof List) {
                    return (List<String>) reply;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Waits at most 3 seconds for the reply; only a String reply is returned, any other result
     * gives null.
     */
    public String getAppProperty(String propKey, int userId) {
        try {
            String callRet = getRomexConnection().getAppProperty(this.vmId, propKey, userId);
            if (callRet != null) {
                Object j3 = EngineRequestReplier.parseReply(callRet, 3000L, null);
                if (j3 instanceof String) {
                    return (String) j3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Waits at most 5 seconds; a null reply, a non-list reply or an exception all give an empty
     * list.
     */
    public List<String> getDeviceList(int deviceListType) {
        try {
            String ret = getRomexConnection().queryList(this.vmId, 3, deviceListType);
            if (ret == null) {
                return new ArrayList<>();
            }

            Object reply = EngineRequestReplier.parseReply(ret, 5000L, null);
            if (!(reply instanceof List)) {
                return new ArrayList<>();
            }
            return (List<String>) reply;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Same 5 second wait as getDeviceList, but every failure path returns null instead of an empty
     * value.
     */
    public String getDeviceProperty(int propType) {
        try {
            String ret = getRomexConnection().queryDeviceProperty(this.vmId, propType);
            if (ret == null) {
                return null;
            }

            Object reply = EngineRequestReplier.parseReply(ret, 5000L, null);
            if (!(reply instanceof String)) {
                return null;
            }
            return (String) reply;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the copy to the engine with the caller's callback; returns false when no engine
     * exists, which importWallpaper treats as a failed copy.
     */
    public boolean attachSource(String srcPath, String dstPath, VmosEngineEventCallback callback) {
        LogConfig engine = this.vmEngine.getEngine();
        if (engine != null) {
            return engine.attachSource(srcPath, dstPath, callback);
        }
        return false;
    }

    public boolean detachSource(String srcPath, String dstPath, VmosEngineEventCallback callback) {
        LogConfig engine = this.vmEngine.getEngine();
        if (engine != null) {
            return engine.detachSource(srcPath, dstPath, callback);
        }
        return false;
    }

    /**
     * The kernel check depends on romInfo already being cached; before that, the VMTools path is
     * taken.
     */
    public Bitmap takeScreenshot() {
        if (!isKernelSolution()) {
            return VMTools.vmtools_getScreenShotBitmap();
        } else {
            return VMKrnTools.vmkrntools_getScreenShotBitmap();
        }
    }

    /**
     * prepareScreenshot asks the remote side to capture, then the result is awaited under the
     * "take_screenshot" key for up to 5 seconds; an exception gives null.
     */
    public String captureScreenshotData() {
        try {
            getRomexConnection().prepareScreenshot(this.vmId);
            return RemoteCallUtil.callRemote("take_screenshot", 5000L, null);
        } catch (Exception e) {
            VMOSLogger.w(e);
            return null;
        }
    }

    public boolean isRemoteReady() {
        try {
            return getRomexConnection().isRemoteReady(this.vmId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does not call loadRomInfo, so the answer is false until installVm or loadRomInfo has filled
     * romInfo; startVm and bootEngine both do.
     */
    public boolean isKernelSolution() {
        if (romInfo == null) {
            return false;
        }
        return romInfo.getVMOSSolutionTag() == RomInfo.VMOSSolutionTag.KERNEL;
    }

    public void refreshFramebuffer() {
        if (isKernelSolution()) {
            VMKrnTools.vmkrntools_reflushFramebuffer();
        } else {
            VMTools.vmtools_reflushFramebuffer();
        }
    }

    /**
     * Renders one frame into an off-screen ImageReader sized from getScreenSize: it adds a
     * temporary window, forces a framebuffer refresh, polls for an image for at most 2 seconds,
     * then removes the window. Returns null when no frame arrives in time or anything throws.
     */
    public Bitmap captureScreenBitmap() {
        Bitmap screenshot = null;
        try {
            long startTime = SystemClock.uptimeMillis();
            int[] sizeInfo = getScreenSize();
            ImageReader renderTar = ImageReader.newInstance(sizeInfo[0], sizeInfo[1], PixelFormat.RGBA_8888, 1);
            int windowId;
            synchronized (windowIndexes) {
                // With no live windows index 0 is used; otherwise one past the largest, e.g.
                // windows 0 and 2 give 3, which cannot collide with any recorded index.
                if (windowIndexes.isEmpty()) {
                    windowId = 0;
                } else {
                    windowId = Collections.max(windowIndexes) + 1;
                }
            }

            // Element 4 of the size array is passed as the view width; clipboard sync is turned
            // off because this window exists only for the capture.
            resetupWindow(renderTar.getSurface(), renderTar.getWidth(), renderTar.getHeight(), sizeInfo[4], windowId, false);

            // The refresh pushes a frame to the new surface; without it acquireLatestImage may
            // keep returning null until the timeout.
            refreshFramebuffer();

            Image screenImg;
            // Polls about every millisecond until an image arrives or 2000 ms have passed since
            // startTime, which was taken before the reader and window were set up.
            while((screenImg = renderTar.acquireLatestImage()) == null) {
                int imgWaitTimeout = 2000;

                if (SystemClock.uptimeMillis() - startTime <= imgWaitTimeout) {
                    int relaxSleepTime = 1;
                    Thread.sleep(relaxSleepTime);
                } else {
                    break;
                }
            }

            // Removed before the image is read so the temporary window never outlives the capture,
            // whether or not a frame arrived.
            removeWindow(windowId);

            if (screenImg == null) {
                renderTar.close();
                return screenshot;
            }

            int screenW = screenImg.getWidth();
            int screenH = screenImg.getHeight();
            Image.Plane[] planes = screenImg.getPlanes();
            ByteBuffer targetTar = planes[0].getBuffer();
            int channelSize = planes[0].getPixelStride();
            // Row padding converted to whole pixels; for example width 1080, pixel stride 4 and
            // row stride 4352 give (4352 - 4320) / 4 = 8 extra pixels per row.
            int screenOffset = (planes[0].getRowStride() - channelSize * screenW) / channelSize;
            // The bitmap is made as wide as a padded row so copyPixelsFromBuffer can take the
            // buffer as one block; the padding is cropped off below.
            screenshot = Bitmap.createBitmap(screenW + screenOffset, screenH, Bitmap.Config.ARGB_8888);
            screenshot.copyPixelsFromBuffer(targetTar);
            renderTar.close();
            screenImg.close();
            // Crops back to the real width when padding was present, e.g. 1088 back to 1080
            // columns.
            if (screenshot.getWidth() != screenW) {
                screenshot = Bitmap.createBitmap(screenshot, 0, 0, screenW, screenH);
            }
            return screenshot;
        } catch (Exception e) {
            e.printStackTrace();
            return screenshot;
        }
    }

    /**
     * Returns 0 unless vmState counts as running, without touching the native tools.
     */
    public int getFps() {
        if (!VMOSStateInfo.isRunning(vmState)) {
            return 0;
        } else if (!isKernelSolution()) {
            return VMTools.vmtools_getFps();
        } else {
            return VMKrnTools.vmkrntools_getFps();
        }
    }

    /**
     * Ignored unless vmState counts as running, so enabling stats before boot has no lasting
     * effect.
     */
    public void enableFpsStats(boolean enable) {
        if (VMOSStateInfo.isRunning(vmState)) {
            if (!isKernelSolution()) {
                VMTools.vmtools_enableFpsStats(enable);
            } else {
                VMKrnTools.vmkrntools_enableFpsStats(enable);
            }
        }
    }

    /**
     * Returns 0 unless vmState counts as running.
     */
    public long getLastPostedBufferTime() {
        if (!VMOSStateInfo.isRunning(vmState)) {
            return 0;
        } else if (isKernelSolution()) {
            return VMKrnTools.vmkrntools_getLastPostedBufferTime();
        } else {
            return VMTools.vmtools_getLastPostedBufferTime();
        }
    }

    /**
     * Builds a separate engine object through VmEngineFactory rather than using the one held by
     * VmEngineLauncher, passing null for both optional arguments and false for the flag; any
     * exception gives false.
     */
    public boolean bootEngine() {
        try {
            LogConfig logConfig = VmEngineFactory.create(VMOSAppContext.getContext(), vmId, loadRomInfo(),
                    null, null, false);
            return logConfig.bootEngine(vmId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void sendCommand(int usage, String command, int priority) {
        try {
            getRomexConnection().sendTypedCommand(this.vmId, usage, command, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the id and the uri must be non-empty; otherwise nothing is sent and only a warning is
     * logged.
     */
    public void registerContentObserver(String observerId, String uri, boolean notifyForDescendants) {
        try {
            if (!TextUtils.isEmpty(observerId) && !TextUtils.isEmpty(uri)) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.putOpt("", observerId);
                jSONObject.putOpt("uri", uri);
                jSONObject.putOpt("notifyForDescendants", notifyForDescendants);
                getRomexConnection().registerObserver(this.vmId, jSONObject.toString());
                return;
            }
            VMOSLogger.w("registerContentObserver parameter invalid, id = " + observerId + ", uri = " + uri);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    public void unregisterObserver(String obId) {
        try {
            getRomexConnection().unregisterObserver(this.vmId, obId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClipboardPenetrate(boolean enabled) {
        this.clipboard.setEnabled(enabled);
    }

    public void applyProperty(String prop) {
        try {
            getRomexConnection().setProperty(this.vmId, prop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses command code 28 with the text sent as is.
     */
    public void queueInputText(String text) {
        try {
            getRomexConnection().sendCommand(this.vmId, 28, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int[] getScreenSize() {
        if (isKernelSolution()) {
            return VMKrnTools.vmkrntools_getSize();
        }
        return VMTools.vmtools_getSize();
    }

    /**
     * Uses the shared engine instance directly rather than getRomexConnection, waits up to 1
     * second, and returns four zeros whenever the reply is missing or not an int array.
     */
    public int[] getRemoteSize() {
        String sync = ExSocketEngine.getInstance().queryRemoteSize(this.vmId);
        if (sync == null) {
            return new int[4];
        }
        Object sizes = EngineRequestReplier.parseReply(sync, 1000L, null);
        if (!(sizes instanceof int[])) {
            return new int[4];
        }
        return (int[]) sizes;
    }

    /**
     * Applies to native audio in this process; no vmId is involved.
     */
    public void setAudioMuted(boolean muted) {
        NativeAudioManagerUtil.getInstance().vmAudioTrackMuteCtr(muted);
    }

    /**
     * Command code 33 with a payload of "type=" plus usage, then "|raise=" with 1 when arg2 is
     * true or -1 when false, then arg3 appended directly after it.
     */
    public void sendRaiseEvent(int usage, boolean arg2, int arg3) {
        try {
            getRomexConnection().sendCommand(this.vmId, 33, "type=" + usage + "|raise=" + (arg2 ? 1 : -1) + "" + arg3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends command 35 with the usage, then waits up to 1 second under the "get_volume_level" key;
     * any other outcome returns two zeros.
     */
    public int[] getVolumeLevel(int usage) {
        try {
            getRomexConnection().sendCommand(this.vmId, 35, String.valueOf(usage));
            Object reply = RemoteCallUtil.callRemote("get_volume_level", 1000L, null);
            if (reply instanceof int[]) {
                return (int[]) reply;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[2];
    }

    /**
     * Command code 34; the state value is -1 when arg2 is true and 1 when false, the opposite
     * mapping to sendRaiseEvent.
     */
    public void sendStateEvent(int usage, boolean arg2) {
        try {
            getRomexConnection().sendCommand(this.vmId, 34, "type=" + usage + "|state=" + (arg2 ? -1 : 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies files into the installed ROM through upgradeRom, holding state 3 during the copy and
     * ending at 7. Afterwards the root directory is recursively set to mode 770, after the success
     * notice has already gone out. Any exception restores the entry state and reports under id
     * 1017.
     */
    public Result copyFilesIn(String fromPath, int userId, boolean enableShareFolder, VmosEngineEventCallback callback) {
        int oldVmState = this.vmState;
        try {
            VMOSLogger.d("", fromPath, userId, Thread.currentThread().getName());
            setVmState(3);
            EngineEventDispatcher.postEvent(1017, 2000, null);
            SevenZUtils.OnSevenZProgressListener listener = createProgressListener(1017, callback);
            this.envInstaller.upgradeRom(fromPath, userId, enableShareFolder, listener);
            setVmState(7);
            EngineEventDispatcher.notifySuccess(1017, null);

            NativeUtil.nativeRunConmand("chmod -R 770 " + VMOSEnvironment.getVmRootDir(vmId).getAbsolutePath());
            return Result.succeed();
        } catch (Exception e) {
            e.printStackTrace();
            setVmState(oldVmState);
            Result result = Result.failure(e);
            EngineEventDispatcher.notifyError(1017, result.getCode(), result.getMessage());
            return result;
        }
    }

    /**
     * Returns null when callback is null so no progress work is done at all. Otherwise it emits at
     * most one report every 100 ms; progress is multiplied by 100 and truncated, e.g. 0.427
     * becomes 42. Each report is posted as event 2001 under requestId and also passed to the
     * callback, whose exceptions are logged and swallowed so they cannot abort extraction.
     */
    private SevenZUtils.OnSevenZProgressListener createProgressListener(final Integer requestId,
                                                                        final VmosEngineEventCallback callback) {
        return callback == null ? null : new SevenZUtils.OnSevenZProgressListener() {
            // Starts at 0, so the first report passes the 100 ms check, since uptime is measured
            // from device boot.
            private long lastUpdate;

            @Override
            public void onProgress(String fileName, float progress) {
                long currentPoint = SystemClock.uptimeMillis();
                // 至少间隔 100ms 才上报一次进度
                if (currentPoint - lastUpdate < 100) {
                    return;
                }
                lastUpdate = SystemClock.uptimeMillis();

                Bundle data = new Bundle();
                data.putString("name", fileName);
                data.putInt("progress", (int) (progress * 100));
                if (requestId != null)
                    EngineEventDispatcher.postEvent(requestId, 2001, data);
                try {
                    callback.onProcedure(data);
                } catch (Exception e) {
                    VMOSLogger.w(e);
                }
            }
        };
    }

    /**
     * Adds nothing for a null component. A relative class name gets the package prefixed, e.g.
     * package com.example with ".MainActivity" becomes com.example.MainActivity.
     */
    private void putComponentInfo(JSONObject jsonObject, ComponentName componentName) throws JSONException {
        if (componentName == null) {
            return;
        }
        String packageName = componentName.getPackageName();
        jsonObject.put("packageName", packageName);
        String componentName2 = componentName.getClassName();
        // 以 "." 开头的类名补全包名
        if (componentName2.startsWith(".")) {
            componentName2 = packageName + componentName2;
        }
        jsonObject.put("className", componentName2);
    }

    /**
     * Converts the component, action, data uri, type, non-zero flags and categories into JSON,
     * leaving out any field that is unset; extras are not copied, so they never reach the machine.
     */
    public void startIntent(Intent intent) {
        try {
            JSONObject jSONObject = new JSONObject();
            putComponentInfo(jSONObject, intent.getComponent());
            String action = intent.getAction();
            if (action != null) {
                jSONObject.put("action", action);
            }

            Uri uri = intent.getData();
            if (uri != null) {
                jSONObject.put("data", uri.toString());
            }

            String type = intent.getType();
            if (type != null) {
                jSONObject.put("type", type);
            }

            int flags = intent.getFlags();
            if (flags != 0) {
                jSONObject.put("flags", flags);
            }

            Set<String> categories = intent.getCategories();
            if (categories != null && !categories.isEmpty()) {
                JSONArray categoriesJsonArray = new JSONArray();
                for (String str : categories) {
                    categoriesJsonArray.put(str);
                }
                jSONObject.put("categories", categoriesJsonArray);
            }

            String callStr = jSONObject.toString();
            getRomexConnection().startIntent(this.vmId, callStr);
            VMOSLogger.d("startIntentFromIntent " + callStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The class name goes through putComponentInfo, so a name starting with "." is expanded with
     * the package before sending.
     */
    public void setComponentEnabled(String packageName, String componentName, int newState, int flags) {
        try {
            JSONObject jSONObject = new JSONObject();
            ComponentName component = new ComponentName(packageName, componentName);
            putComponentInfo(jSONObject, component);
            jSONObject.put("newState", newState);
            jSONObject.put("flags", flags);

            String callStr = jSONObject.toString();
            getRomexConnection().setComponentEnabled(this.vmId, callStr);
            VMOSLogger.d("setComponentEnabledSetting " + callStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The uri is required. projection and selectionArgs are sent only when non-null, and selection
     * and sortOrder are put directly, so a null value leaves that key out. A non-String reply
     * fails the cast and, like any exception, yields null.
     */
    public String queryProvider(Uri u, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        JSONObject provInfo = new JSONObject();
        try {
            provInfo.put("uri", u.toString());
            if (projection != null) {
                int projLen = projection.length;
                JSONArray projJsonArr = new JSONArray();
                for (int i = 0; i < projLen; i++) {
                    projJsonArr.put(projection[i]);
                }
                provInfo.put("projection", projJsonArr);
            }

            provInfo.put("selection", selection);
            if (selectionArgs != null) {
                int selectionArgsLen = selectionArgs.length;
                JSONArray selectionArgsJsonArray = new JSONArray();
                int i3 = 0;
                while (i3 < selectionArgsLen) {
                    selectionArgsJsonArray.put(selectionArgs[i3]);
                    i3++;
                }
                provInfo.put("selectionArgs", selectionArgsJsonArray);
            }

            provInfo.put("sortOrder", sortOrder);
            String prov = provInfo.toString();
            VMOSLogger.d("queryContentProvider " + prov);

            String remoteStr = getRomexConnection().queryProvider(this.vmId, prov);
            Object resStr = EngineRequestReplier.parseReply(remoteStr);
            return (String) resStr;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the paths and MIME types as two parallel arrays and returns the raw reply text
     * unparsed; the callers decide whether to parse it.
     */
    private String scanFile(String[] filePaths, String[] mimeList) throws Exception {
        JSONObject retObj = new JSONObject();
        retObj.put("paths", JSONUtils.toJSONArray(filePaths));
        retObj.put("mimeTypes", JSONUtils.toJSONArray(mimeList));
        String objDesc = retObj.toString();

        VMOSLogger.d("scanFile " + objDesc);

        String retVal = getRomexConnection().scanFiles(this.vmId, objDesc);

        return retVal;
    }

    /**
     * Same payload as scanFile plus userId, sent through the same scanFiles call.
     */
    private String scanFileAsUser(String[] filePaths, String[] mimeList, int userId) throws Exception {
        JSONObject retObj = new JSONObject();
        retObj.put("paths", JSONUtils.toJSONArray(filePaths));
        retObj.put("mimeTypes", JSONUtils.toJSONArray(mimeList));
        retObj.put("userId", userId);
        String objDesc = retObj.toString();

        VMOSLogger.d("scanFileAsUser " + objDesc);

        String retVal = getRomexConnection().scanFiles(this.vmId, objDesc);

        return retVal;
    }

    /**
     * Fire-and-forget: the reply is ignored and errors are only logged.
     */
    public void scanMediaFiles(String[] paths, String[] mimeList) {
        try {
            scanFile(paths, mimeList);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    public void scanMediaFilesAsUser(String[] paths, String[] mimeList, int userId) {
        try {
            scanFileAsUser(paths, mimeList, userId);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /**
     * Unlike scanMediaFiles, a non-empty reply is passed to EngineRequestReplier.parseReply; its
     * value is then discarded.
     */
    public void notifyMediaScan(String[] paths, String[] mimeList) {
        try {
            String ret = scanFile(paths, mimeList);
            if (!TextUtils.isEmpty(ret)) {
                EngineRequestReplier.parseReply(ret);
            }
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /**
     * Only a String reply is returned; any other reply or an exception gives null.
     */
    public String execCommand(String command) {
        try {
            VMOSLogger.d("exec -> " + command);

            String ret = getRomexConnection().execCommand(this.vmId, command);
            Object reply = EngineRequestReplier.parseReply(ret);
            if (reply instanceof String) {
                return (String) reply;
            }
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
        return null;
    }

    /**
     * Goes through SensorManagerUtil rather than the remote connection; vmId is not passed.
     */
    public void sendSensorValue(int sensorType, float accuracy, boolean isUsePhone) {
        SensorManagerUtil.getInstance().sendSensorValueMessage(sensorType, accuracy, isUsePhone);
    }

    /**
     * A null location sends action 0 with only the package and user; otherwise action 1 carries
     * position, motion, accuracy and time, the three extra accuracy fields only on API 26 and
     * above, and a flag saying whether extras exist without their contents.
     */
    public void sendLocation(String packageName, Location location, int userId) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pkg", packageName);
            jSONObject.put("userId", userId);
            if (location == null) {
                jSONObject.put("action", 0);
            } else {
                jSONObject.put("action", 1);
                jSONObject.put("longitude", location.getLongitude());
                jSONObject.put("latitude", location.getLatitude());
                jSONObject.put("altitude", location.getAltitude());
                jSONObject.put("speed", location.getSpeed());
                jSONObject.put("bearing", location.getBearing());
                jSONObject.put("accuracy", location.getAccuracy());
                jSONObject.put("time", location.getTime());
                jSONObject.put("elapsedRealtimeNanos", location.getElapsedRealtimeNanos());
                if (Build.VERSION.SDK_INT >= 26) {
                    jSONObject.put("verticalAccuracyMeters", location.getVerticalAccuracyMeters());
                    jSONObject.put("speedAccuracyMetersPerSecond", location.getSpeedAccuracyMetersPerSecond());
                    jSONObject.put("bearingAccuracyDegrees", location.getBearingAccuracyDegrees());
                }

                jSONObject.put("isExistBundle", location.getExtras() != null);
            }
            getRomexConnection().sendLocation(this.vmId, jSONObject.toString());
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /**
     * Forwards tempo, pitch and rate unchanged to the native audio helper; vmId is not passed.
     */
    public void setSoundTouch2(double tempo, double pitch, double rate) {
        NativeAudioManagerUtil.getInstance().setSoundTouch(tempo, pitch, rate);
    }

    /**
     * Joins entries as key=value each followed by "#", in the map's iteration order, so {a=1, b=2}
     * gives "a=1#b=2#" with a trailing separator. It bypasses getRomexConnection and has no
     * try/catch, so a failure from sendCommand reaches the caller.
     */
    public void sendKeyValues(Map<String, String> map) {
        StringBuilder buffer = new StringBuilder();

        for (Map.Entry<String, String> entrySet : map.entrySet()) {
            String key = entrySet.getKey();
            String value = entrySet.getValue();

            buffer.append(key);
            buffer.append("=");
            buffer.append(value);
            buffer.append("#");
        }
        String dataStr = buffer.toString();
        ExSocketEngine.getInstance().sendCommand(this.vmId, 30, dataStr);
    }

    /**
     * Builds a JSON call with the service and method names plus optional parameterTypes and args
     * arrays, which are sent only when non-null. The reply must be a String; anything else fails
     * the cast and, like any error, returns null.
     */
    public String invokeServiceMethod(String serviceName, String methodName, String[] parameterTypes, String[] args) {
        JSONArray jSONArray;
        try {
            VMOSLogger.d(
                    "invokeServiceMethodInVm -> " + serviceName + "." + methodName + "(" + Arrays.toString(parameterTypes) + ") - " + Arrays.toString(args));

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("serviceName", serviceName);
            jSONObject.put("methodName", methodName);

            if (parameterTypes != null) {
                jSONArray = new JSONArray();
                int parameterTypesLen = parameterTypes.length;
                for (int i = 0; i < parameterTypesLen; i++) {
                    jSONArray.put(parameterTypes[i]);
                }
                jSONObject.put("parameterTypes", jSONArray);
            }
            if (args != null) {
                jSONArray = new JSONArray();
                int i2 = 0;
                int argsLen = args.length;
                while (true) {
                    if (!(i2 < argsLen)) {
                        jSONObject.put("args", jSONArray);
                        break;
                    } else {
                        jSONArray.put(args[i2]);
                        i2++;
                    }
                }
            }

            String sync = getRomexConnection().invokeService(this.vmId, jSONObject.toString());
            return (String) EngineRequestReplier.parseReply(sync);
        } catch (Exception e) {
            VMOSLogger.w(e);
            return null;
        }
    }

    /**
     * The intent becomes JSON through JSONUtils and is sent as a broadcast with position; when
     * conversion gives null only an error is logged.
     */
    public void importWallpaper(Intent img, int position) {
        try {
            JSONObject jsonObject = JSONUtils.toJSONObject(img);
            if (jsonObject == null) {
                VMOSLogger.e("sendBroadcast intent to json is null");
            } else {
                getRomexConnection().sendBroadcast(this.vmId, jsonObject.toString(), position);
            }
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /**
     * Copies the image into the machine under a temporary name built from the current millisecond
     * time and the source extension, e.g. pic.png becomes /data/local/tmp/<millis>.png. The
     * wallpaper is set from that copied path; a failed copy raises IOException, which is logged
     * like any other error.
     */
    public void importWallpaper(String imgUrl) {
        try {
            String remotePath = "/data/local/tmp/" + System.currentTimeMillis() + "."
                    + FilenameUtils.getExtension(imgUrl);
            boolean attachSourceFail = !attachSource(imgUrl, remotePath, null);
            if (attachSourceFail) {
                throw new IOException("import wallpaper file error: " + remotePath);
            }
            getRomexConnection().importWallpaper(this.vmId, remotePath);
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
    }

    /**
     * Takes effect only when the engine is a VmInitializerBase; each of the three booleans is true
     * when flags contains the string produced by decryptString for that position, and they are
     * passed to applyRenderFlags in that order.
     */
    public void updateRenderFlags(List<String> flags) {
        try {
            LogConfig engine = this.vmEngine.getEngine();
            if (engine != null) {
                if (engine instanceof VmInitializerBase) {
                    boolean firstFlagSet = flags.contains(decryptString("",
                            -16777215 - Color.rgb(0, 0, 0)).intern());
                    boolean secondFlagSet = flags.contains(decryptString("",
                            1 - TextUtils.getOffsetBefore("", 0)).intern());
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    boolean thirdFlagSet = flags.contains(decryptString("",
                            elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1).intern());

                    ((VmInitializerBase) engine).applyRenderFlags(firstFlagSet, secondFlagSet, thirdFlagSet);
                }
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
    }

    /**
     * Builds one JSON object per simulated cell from its MCC, MNC, cell id, LAC and PCI, and sends
     * the whole list in one call; startVm registers this as the cell change listener.
     */
    public void updateCellInfo(List<SimulationCellInfo> cellList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (SimulationCellInfo cellInfo : cellList) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("", cellInfo.getMcc());
                jSONObject.put("", cellInfo.getMnc());
                jSONObject.put("", cellInfo.getCid());
                jSONObject.put("", cellInfo.getLac());
                jSONObject.put("", cellInfo.getPci());
                jsonArray.put(jSONObject);
            }
            String callStr = jsonArray.toString();
            getRomexConnection().updateCellInfo(this.vmId, callStr);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /**
     * Null or empty scan lists are dropped without contacting the remote side.
     */
    public void updateWifiScan(List<ScanResult> wifiList) {
        if (wifiList == null) {
            return;
        } else if (wifiList.size() == 0) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (ScanResult scanResult : wifiList) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("ssid", scanResult.SSID);
                jSONObject.put("bssid", scanResult.BSSID);
                // On API 23 and above the two center frequencies and a flags word are added;
                // 802.11mc responders set 2 and Passpoint networks OR in 1, so a network with both
                // sends 3.
                if (Build.VERSION.SDK_INT >= 23) {
                    jSONObject.put("centerFreq1", scanResult.centerFreq1);
                    jSONObject.put("centerFreq0", scanResult.centerFreq0);
                    long flags = 0;
                    if (scanResult.is80211mcResponder()) {
                        flags = 2;
                    }
                    if (scanResult.isPasspointNetwork()) {
                        flags |= 1;
                    }

                    jSONObject.put("flags", flags);
                }

                jSONObject.put("frequency", scanResult.frequency);
                jSONObject.put("level", scanResult.level);
                jSONObject.put("timestamp", scanResult.timestamp);
                jSONObject.put("capabilities", scanResult.capabilities);
                jsonArray.put(jSONObject);
            }
            String callStr = jsonArray.toString();
            getRomexConnection().updateWifiScan(this.vmId, callStr);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /**
     * A null reply returns null; a non-null reply that is not an int array fails the cast and is
     * caught, also giving null.
     */
    public int[] getVmResolution() {
        try {
            String callStr = getRomexConnection().queryVmResolution(this.vmId);
            Object reply = EngineRequestReplier.parseReply(callStr);
            if (reply == null) {
                return null;
            }
            return (int[]) reply;
        } catch (Exception e) {
            VMOSLogger.w(e);
            return null;
        }
    }

    /**
     * Returns -1 when the reply is null or anything fails, which keeps it apart from any real pid.
     */
    public int getLaunchPid() {
        try {
            String sync = getRomexConnection().queryLaunchPid(this.vmId);
            Object reply = EngineRequestReplier.parseReply(sync);
            if (reply != null) {
                return (Integer) reply;
            }
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
        return -1;
    }

    /**
     * Does nothing below API 24. The hidden mSvidWithFlags field is read by reflection; if that
     * yields null the status is not sent. Each satellite adds one entry to every per-satellite
     * array at the same index, except the carrier frequency array, which stays empty below API 26.
     */
    public void updateGnssStatus(GnssStatus status) {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }

        JSONObject jsonObject;
        JSONArray azimuthDegreesArray;
        JSONArray carrierFrequencyHzArray;
        JSONArray cn0DbHzArray;
        JSONArray elevationDegreesArray;
        JSONArray svidWithFlagsArray;
        int satelliteCount;
        try {
            jsonObject = new JSONObject();
            satelliteCount = status.getSatelliteCount();
            jsonObject.put("satelliteCount", satelliteCount);
            azimuthDegreesArray = new JSONArray();
            carrierFrequencyHzArray = new JSONArray();
            cn0DbHzArray = new JSONArray();
            elevationDegreesArray = new JSONArray();
            svidWithFlagsArray = new JSONArray();
            // The per-satellite loop indexes this array up to satelliteCount, so it must hold at
            // least that many entries for the status to be sent.
            int[] svidWithFlags = (int[]) ReflectionUtil.getField(GnssStatus.class, status, "mSvidWithFlags");
            if (svidWithFlags == null) {
                VMOSLogger.d("setGnssStatus error  svidWithFlags is null");
                return;
            }
            for (int i = 0; i < satelliteCount; i++) {
                azimuthDegreesArray.put(status.getAzimuthDegrees(i));

                if (Build.VERSION.SDK_INT >= 26) {
                    carrierFrequencyHzArray.put(status.getCarrierFrequencyHz(i));
                }

                cn0DbHzArray.put(status.getCn0DbHz(i));
                elevationDegreesArray.put(status.getElevationDegrees(i));
                svidWithFlagsArray.put(svidWithFlags[i]);
            }
            jsonObject.put("azimuthDegreesArray", azimuthDegreesArray);
            jsonObject.put("carrierFrequencyHzArray", carrierFrequencyHzArray);
            jsonObject.put("", cn0DbHzArray);
            jsonObject.put("elevationDegreesArray", elevationDegreesArray);
            jsonObject.put("svidWithFlagsArray", svidWithFlagsArray);
            String str = jsonObject.toString();
            getRomexConnection().updateGnssStatus(this.vmId, str);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    // 还原被加密的字符串常量
    private static String decryptString(String encrypted, int seed) {
        // Rebuilds text from a character array and a seed, holding StringCipher.lock because the
        // loop counter lives in the shared static fields StringCipher.index and
        // StringCipher.offset. From position 4 onward each character is XORed with one of the
        // first four (index modulo 4) and with its offset times stringKey, truncated to a char.
        // The first four characters are dropped from the result.
        char[] chars = encrypted != null ? encrypted.toCharArray() : null;
        String result;
        synchronized (StringCipher.lock) {
            char[] decoded = StringCipher.expand(stringKey, chars, seed);
            StringCipher.index = 4;
            while (StringCipher.index < decoded.length) {
                StringCipher.offset = StringCipher.index - 4;
                decoded[StringCipher.index] = (char) (int) (decoded[StringCipher.index] ^ decoded[StringCipher.index % 4]
                        ^ StringCipher.offset * stringKey);
                StringCipher.index++;
            }
            result = new String(decoded, 4, decoded.length - 4);
        }
        return result;
    }
}
