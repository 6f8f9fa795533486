package com.galtator.core;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.core.utils.VMKrnTools;
import com.galtator.core.utils.VMTools;
import com.galtator.env.VMOSEnvironment;
import com.galtator.exception.VMOSEngineException;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.sdk.interfaces.AudioRecorderProxy;
import com.galtator.sdk.interfaces.AudioStreamProxy;
import com.galtator.utils.FileUtils;
import com.galtator.utils.GsonUtils;
import com.galtator.utils.SevenZUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import vmhost.VmHost;

/**
 * The engine of one VM: checks and prepares its ROM, launches the process that runs the guest and
 * passes display and input on to it. VmInitializer (system ROMs) and VmLauncher (kernel ROMs) fill
 * the steps.
 */
abstract class VmInitializerBase extends LogConfig implements VmEngine {
    /** The engine's version; a ROM that needs a higher one is refused. */
    static final int ENGINE_VERSION = 218;

    protected final Context context;
    protected final int vmId;
    protected final RomInfo romInfo;
    protected final VMOSEnvInfo envInfo;
    protected final VMOSPropertyInfo propertyInfo;
    protected StatusCallback callback;
    protected AudioStreamProxy audioSink;
    protected AudioRecorderProxy audioListener;
    protected CameraManagerUtil.CameraEventHandler handler;
    protected volatile boolean vmtoolsReady;
    protected volatile boolean windowReady;
    protected Surface surface;
    protected int width;
    protected int height;
    protected int rotated;
    private final boolean[] renderFlags = new boolean[3];
    private volatile Process process;

    VmInitializerBase(Context context, int vmId, RomInfo romInfo, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo, boolean launching) {
        this.context = context;
        this.vmId = vmId;
        this.romInfo = romInfo;
        this.envInfo = envInfo;
        this.propertyInfo = propertyInfo;
    }

    public abstract boolean prepareRootFs(int vmId) throws IOException;

    public abstract boolean extractLinkerAssets();

    protected abstract void onVmError(int code, Throwable error);

    protected abstract void writeConfigFiles(String rootDir, int vmId, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo);

    protected abstract int startVm(VmosEngineEventCallback callback) throws Exception;

    public abstract boolean onMotionInput(int windowIndex, int action, MotionEvent event, float scale);

    public abstract boolean onKeyInput(int keyCode);

    public abstract boolean extractArchive(Context context, String archivePath, int mode, SevenZUtils.OnSevenZProgressListener listener) throws IOException;

    protected abstract Result installApp(String path, int flags);

    public abstract boolean copyHostFileToVm(String hostPath, String vmPath, VmosEngineEventCallback callback);

    public abstract boolean copyVmFileToHost(String vmPath, String hostPath, VmosEngineEventCallback callback);

    public abstract void flushFramebuffer();

    boolean isKernel() {
        return romInfo.getVMOSSolutionTag() == RomInfo.VMOSSolutionTag.KERNEL;
    }

    @Override
    public void prepare() throws Exception {
        prepare(vmId);
    }

    /** Checks the ROM's guestOSInfo against this engine, then prepares its root file system. */
    @Override
    public void prepare(int vmId) throws Exception {
        int minEngine = romInfo.getMinEngineVersion();
        if (minEngine > ENGINE_VERSION) {
            throw new VMOSEngineException(10004, "引擎版本过低，当前" + ENGINE_VERSION + "，最低需要" + minEngine);
        }
        if (romInfo.getAndroidVersion() == null) {
            throw new VMOSEngineException(10003, "unknown android version");
        }
        if (!prepareRootFs(vmId) || !extractLinkerAssets()) {
            throw new VMOSEngineException("rootfs prepare failure");
        }
    }

    @Override
    public boolean upgrade(Context context, String archivePath, int mode, SevenZUtils.OnSevenZProgressListener listener) throws Exception {
        return extractArchive(context, archivePath, mode, listener);
    }

    @Override
    public boolean bootEngine(int vmId) throws Exception {
        return prepareRootFs(vmId);
    }

    @Override
    public int start(VmosEngineEventCallback eventCallback) throws Exception {
        callback = new StatusCallback(eventCallback);
        return startVm(eventCallback);
    }

    /** Starts the process that runs the guest (command: its init line) and returns its pid. */
    protected int launchVm(String command, VmosEngineEventCallback eventCallback) throws IOException {
        EngineEventListener listener = eventListener;
        String name = "vm" + VMOSEnvironment.formatVmId(vmId);
        String extraArgs = listener != null ? listener.getShProcExtraArgs() : null;
        if (listener != null) {
            listener.onShProcStartInMainBlocked(name, command.trim(), extraArgs, romInfo.isSupport64bit(), true);
        }
        Process started = VmHost.launch(context, vmId);
        process = started;
        int pid = (int) started.pid();
        if (listener != null) {
            listener.onShProcStarted(pid);
        }
        Thread watcher = new Thread(() -> watch(started), name + "-proc");
        watcher.setDaemon(true);
        watcher.start();
        return pid;
    }

    private void watch(Process watched) {
        byte[] buffer = new byte[4096];
        try (InputStream output = watched.getInputStream()) {
            for (int n; (n = output.read(buffer)) > 0; ) {
                if (eventListener != null) {
                    eventListener.onShProcOutput(buffer, 0, n);
                }
            }
            int exit = watched.waitFor();
            // an exit the engine did not ask for is the VM's failure
            if (process == watched) {
                if (eventListener != null) {
                    eventListener.onShProcError(exit, null);
                }
                onVmError(exit, null);
            }
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    @Override
    public void stop() {
        Process running = process;
        process = null;
        vmtoolsReady = false;
        VmHost.stop(vmId);
        if (running != null) {
            running.destroy();
        }
    }

    /** Runs a shell command on the host, waiting at most timeoutSeconds: its exit code, -1 when it did not end. */
    protected static int runCommand(String command, int timeoutSeconds) {
        try {
            Process shell = new ProcessBuilder("sh", "-c", command).start();
            return shell.waitFor(timeoutSeconds, TimeUnit.SECONDS) ? shell.exitValue() : -1;
        } catch (Exception e) {
            VMOSLogger.w(e);
            return -1;
        }
    }

    /** The VM's identity (envinfo) and settings (config) beside its root, as JSON. */
    protected void prepareEnvironment(String rootDir, int vmId, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo) {
        writeEnvInfo(rootDir, envInfo);
        writePropertyInfo(rootDir, vmId, envInfo, propertyInfo);
    }

    protected void writeEnvInfo(String rootDir, VMOSEnvInfo envInfo) {
        writeJson(VMOSEnvironment.getEnvInfoFile(vmId), envInfo);
    }

    protected void writePropertyInfo(String rootDir, int vmId, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo) {
        writeJson(VMOSEnvironment.getSettingsFile(vmId), propertyInfo);
    }

    private static void writeJson(File file, Object value) {
        try {
            FileUtils.writeStringToFile(file, GsonUtils.toJson(value));
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /** Copies a file or folder, then reports it done to callback ("name", "progress" 100). */
    static void copyTree(File source, File target, VmosEngineEventCallback callback) throws Exception {
        FileUtils.copyFile(source, target);
        if (callback != null) {
            Bundle progress = new Bundle();
            progress.putString("name", source.getName());
            progress.putInt("progress", 100);
            callback.onProcedure(progress);
        }
    }

    @Override
    public void setAudioStreamProxy(AudioStreamProxy proxy) {
        audioSink = proxy;
    }

    @Override
    public void setAudioRecorderProxy(AudioRecorderProxy proxy) {
        audioListener = proxy;
    }

    @Override
    public void setCameraEventHandler(CameraManagerUtil.CameraEventHandler handler) {
        this.handler = handler;
    }

    /** Keeps the window; the guest's display is attached to it once the engine is up. */
    @Override
    public boolean resetupWindow(Surface surface, int x, int y, int width, int height, int density, int windowIndex) {
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.rotated = windowIndex;
        windowReady = true;
        if (vmtoolsReady) {
            if (isKernel()) {
                VMKrnTools.vmkrntools_resetup_window(surface, x, y, width, height, windowIndex);
            } else {
                VMTools.vmtools_resetup_window(surface, x, y, width, height, windowIndex);
            }
        }
        return true;
    }

    @Override
    public boolean removeWindow(int windowIndex) {
        if (!windowReady || rotated != windowIndex) {
            return false;
        }
        windowReady = false;
        surface = null;
        return true;
    }

    void applyRenderFlags(boolean first, boolean second, boolean third) {
        renderFlags[0] = first;
        renderFlags[1] = second;
        renderFlags[2] = third;
    }

    @Override
    public boolean isWindowFlag(int flag, int windowIndex) {
        return renderFlags[flag];
    }

    @Override
    public boolean dispatchTouchEvent(int windowIndex, int action, MotionEvent event, float scale) {
        return vmtoolsReady && onMotionInput(windowIndex, action, event, scale);
    }

    @Override
    public Result installApk(String path, int userId) {
        return installApp(path, userId);
    }

    @Override
    public boolean attachSource(String hostPath, String vmPath, VmosEngineEventCallback callback) {
        return copyHostFileToVm(hostPath, vmPath, callback);
    }

    @Override
    public boolean detachSource(String vmPath, String hostPath, VmosEngineEventCallback callback) {
        return copyVmFileToHost(vmPath, hostPath, callback);
    }

    /** The VM's failures while it runs: told to the engine's caller and to the SDK (event 1001). */
    protected static final class StatusCallback {
        private final VmosEngineEventCallback eventCallback;

        StatusCallback(VmosEngineEventCallback eventCallback) {
            this.eventCallback = eventCallback;
        }

        void onError(int code, Throwable error) {
            String message = error != null ? error.getMessage() : "vm exited " + code;
            EngineEventDispatcher.notifyError(1001, code, message);
            try {
                if (eventCallback != null) {
                    Bundle data = new Bundle();
                    data.putInt("code", code);
                    data.putString("message", message);
                    eventCallback.onProcedure(data);
                }
            } catch (Exception e) {
                VMOSLogger.w(e);
            }
        }

        void onStatus(int code, Throwable error) {
            onError(code, error);
        }
    }
}
