/*
 * Boots one virtual machine instance and later tears it down. start() first wires an
 * exchange-socket callback that completes a BlockingResult. It then builds the engine through
 * VmEngineFactory, starts a host bridge and prepares the VM root directory (preinstalled apps,
 * boot markers, framework plugins). Next it attaches audio, camera and recorder handlers and
 * battery receivers, starts the engine process, and blocks until the guest reports boot or the
 * wait gives up. stop() undoes these registrations and then kills the engine process and the child
 * processes listed under it, null-checking the fields that start() fills in.
 */
package com.galtator.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.core.utils.HostBatteryMonitor;
import com.galtator.core.utils.HostBatteryMonitorOld;
import com.galtator.core.utils.NativeAudioManagerUtil;
import com.galtator.core.utils.NativeUtil;
import com.galtator.core.utils.WifiManagerUtil;
import com.galtator.env.VMOSEnvironment;
import com.galtator.exception.VMOSEngineException;
import com.galtator.exsocket.engine.EngineExchangeClient;
import com.galtator.exsocket.engine.ExEngineService;
import com.galtator.exsocket.sample.engine.ExSocketEngine;
import com.galtator.install.BlockingResult;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.AndroidVersion;
import com.galtator.model.PluginInfo;
import com.galtator.model.PreinstallConfig;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSPreinstallApkInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.model.VmConfig;
import com.galtator.sdk.GpuArg;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.sdk.interfaces.AudioRecorderProxy;
import com.galtator.sdk.interfaces.AudioStreamProxy;
import com.galtator.utils.ExecutorSingleton;
import com.galtator.utils.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class VmEngineLauncher {
    static {
        // The static block loads the native library when the class is first initialised, so any
        // launcher instance exists only after the library is loaded; a load failure surfaces as
        // UnsatisfiedLinkError at class initialisation.
        System.loadLibrary("native-lib");
    }

    /**
     * Identifies this instance to every registry, monitor, path helper and exchange-socket handler
     * used below.
     */
    private final int vmId;
    private BroadcastReceiver batteryMonitor;
    /**
     * Created in start(); stays null until then, which stop() checks before calling engine.stop().
     */
    private LogConfig engine;
    /**
     * Stays -1 until engine.start returns; stop() only kills processes when the value is positive,
     * so a launcher that never started kills nothing.
     */
    private int enginePid = -1;
    private HostBridge hostBridge;
    /**
     * Started by notifyStartResult once boot completes and stopped first thing in stop().
     */
    private final EngineHeartbeat sessionTracker = new EngineHeartbeat();
    /**
     * Handed to the engine before it starts: shell-process start events are only logged, the GPU
     * argument pair comes from GpuArg's default, no extra shell arguments are supplied (null), and
     * output and error callbacks ignore their input.
     */
    private final LogConfig.EngineEventListener engineListener = new LogConfig.EngineEventListener() {
        @Override
        public void onShProcStartInMainBlocked(String name, String exec, String args, boolean abi64, boolean immediate) {
            VMOSLogger.d("onShProcStartInMainBlocked " + name);
        }

        @Override
        public void onShProcStarted(int pid) {
            VMOSLogger.d("onShProcStarted shPid " + pid);
        }

        @Override
        public Pair<String, String> onGpuArgRequired() {
            return GpuArg.getDefaultGpuArg(VMOSAppContext.getContext());
        }

        @Override
        public void onShProcOutput(byte[] data, int offset, int length) {
        }

        @Override
        public String getShProcExtraArgs() {
            return null;
        }

        @Override
        public void onShProcError(int code, Throwable error) {
        }
    };

    /**
     * Both callbacks run on the thread calling start(): onPrepare after the engine object exists
     * but before the host bridge and disk preparation, onEngineStarted once a positive pid is
     * known but before boot completion is awaited.
     */
    public interface StartListener {
        void onPrepare();

        void onEngineStarted(int enginePid);
    }

    public VmEngineLauncher(int vmId) {
        this.vmId = vmId;
    }

    public LogConfig getEngine() {
        return engine;
    }

    /**
     * Replaces hostBridge with a bridge built from the property info and starts it for this vmId.
     */
    private void startHostService(VMOSPropertyInfo propertyInfo) {
        hostBridge = new HostBridge(propertyInfo);
        hostBridge.start(VMOSAppContext.getContext(), vmId);
    }

    /**
     * Exceptions from stopping the bridge are printed and swallowed so the rest of stop() still
     * runs.
     */
    private void stopHostService() {
        try {
            if (hostBridge != null) {
                hostBridge.stop(VMOSAppContext.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws VMOSEngineException when the engine returns a non-positive pid, rethrows the
     * exception stored in the BlockingResult when boot fails with one, and throws a generic
     * VMOSEngineException when boot fails without one.
     */
    public void start(RomInfo romInfo, VmConfig cfg, StartListener listener, VmosEngineEventCallback callback) throws Exception {
        BlockingResult<Boolean> blockingResult = new BlockingResult<>();
        // Registered before the engine exists so a boot-complete event arriving right after
        // engine.start() still reaches the BlockingResult.
        setupEngineCallbacks(blockingResult);
        Context context = VMOSAppContext.getContext();
        VMOSPropertyInfo propertyInfo = cfg.getPropertyInfo();
        // Set before VmEngineFactory.create and before the EngineRegistry proxy lookups further
        // down.
        EngineRegistry.setProxyFactory(propertyInfo.getVmosProxyFactory());
        if (propertyInfo.isEnableCatchAppCrash()) {
            CrashMonitor.getInstance().start(ExecutorSingleton.getExecutor(), vmId);
        }
        engine = VmEngineFactory.create(
                context, vmId, romInfo,
                cfg.getEnvInfo(), propertyInfo,
                true
        );

        if (listener != null) {
            listener.onPrepare();
        }

        startHostService(propertyInfo);
        engine.prepare();
        String vmRootPath = VMOSEnvironment.getVmRootDir(vmId).getAbsolutePath();
        if (romInfo.isSupportPreloadedApp()) {
            preinstallApps(vmRootPath, romInfo.getAndroidVersion(), propertyInfo.getPreinstallApkInfo(), propertyInfo.getPreinstallConfig());
        }
        if (propertyInfo.isDisableAbnormalStartupOptimization()) {
            // Removes the .booting markers for both the arm and arm64 dalvik caches; File.delete
            // just returns false when a marker is absent.
            new File(vmRootPath, "data/dalvik-cache/arm/.booting").delete();
            new File(vmRootPath, "data/dalvik-cache/arm64/.booting").delete();
        }
        if (propertyInfo.isFrameworkPluginEnabled()) {
            List<PluginInfo> pluginInfos = propertyInfo.getFrameworkPluginInfos();
            // Without a PluginInfo list, falls back to plain paths, each wrapped as
            // PluginInfo(path, null, 1); a null or empty path list leaves pluginInfos null.
            if (pluginInfos == null) {
                List<String> plugins = propertyInfo.getFrameworkPluginPaths();
                if (plugins != null && plugins.size() != 0) {
                    pluginInfos = new ArrayList<>();
                    for (String path : plugins) {
                        pluginInfos.add(
                                new PluginInfo(path, null, 1)
                        );
                    }
                }
            }
            // Guarantees a list so the bundled asset plugin is always added last; for example two
            // configured paths yield three plugins, and none yields one.
            pluginInfos = (pluginInfos == null) ? new ArrayList<>() : pluginInfos;
            pluginInfos.add(new PluginInfo("file:///android_asset/romex-framework-plugin.apk", null, 1));
            installFrameworkPlugins(context, vmRootPath, pluginInfos);
        }
        if (propertyInfo.isEnableBatteryStatusPenetrate()) {
            // The ROM's battery-penetrate support picks which receiver class is registered.
            registerBatteryMonitor(romInfo.isSupportBatteryPenetrate());
        }
        engine.setEventListener(engineListener);
        // 注册音频接收器
        AudioStreamProxy audioStreamProxy = EngineRegistry.getAudioStreamProxy();
        // A proxy registered in EngineRegistry takes precedence; otherwise a socket-forwarding
        // proxy is built, which is null when no socket name is configured.
        if (audioStreamProxy != null) {
            engine.setAudioStreamProxy(audioStreamProxy);
        } else {
            engine.setAudioStreamProxy(createAudioStreamProxy(propertyInfo.getAudioForwardSocketName()));
        }
        // 注册camera事件接收器
        engine.setCameraEventHandler(createCameraEventHandler(propertyInfo.getCameraForwardSocketName(), romInfo.getAndroidVersion()));

        AudioRecorderProxy audioRecorderProxy = EngineRegistry.getAudioRecorderProxy();
        if (audioRecorderProxy != null) {
            engine.setAudioRecorderProxy(audioRecorderProxy);
        } else {
            engine.setAudioRecorderProxy(createAudioRecorderProxy(propertyInfo.getAudioRecordForwardSocketName()));
        }
        // A non-positive pid is treated as a failed launch.
        enginePid = this.engine.start(callback);
        if (enginePid <= 0) {
            throw new VMOSEngineException("vmos engine start failure");
        }
        VMOSLogger.d("%d engine start ok -> %s", vmId, enginePid);
        if (listener != null) {
            listener.onEngineStarted(enginePid);
        }
        // Only notifyStartResult sets true; any other outcome within the start timeout counts as a
        // failed boot.
        boolean startSuccess = blockingResult.await(cfg.getStartTimeout(), false);
        if (startSuccess) {
            VMOSLogger.d("%d 开机完成", vmId);
            BootTimer.record("boot_time_boot_complete", vmId);
            BootTimer.report(vmId);
            EngineRegistry.onBootCompleted();
        } else {
            // A failure without a stored exception, such as the wait running out, is reported with
            // a generic message.
            Exception throwable = blockingResult.getException();
            if (throwable != null) {
                throw throwable;
            } else {
                throw new VMOSEngineException("vmos engine because of unknown exception start failure");
            }
        }
    }

    public int getEnginePid() {
        return enginePid;
    }

    /**
     * Both are created in setupEngineCallbacks and kept so stop() can unregister the same
     * instances.
     */
    private ResultEventHandler connectCallback;
    private EngineExchangeClient.EngineConnectListener engineConnectListener;

    /**
     * Initialises the ExSocketEngine singleton with the service class, adds a listener that
     * attaches connectCallback for this vmId on connect and detaches it on disconnect, then
     * connects.
     */
    private void setupEngineCallbacks(BlockingResult<Boolean> blockingResult) {
        connectCallback = new ResultEventHandler(vmId, () -> notifyStartResult(blockingResult));
        ExSocketEngine.getInstance().init(VMOSAppContext.getContext());
        ExSocketEngine.getInstance().setServiceClass(ExEngineService.class);

        engineConnectListener = new EngineExchangeClient.EngineConnectListener() {
            @Override
            public void onEngineConnected() {
                VMOSLogger.d("romex onEngineConnected");
                ExSocketEngine.getInstance().registerEventHandler(vmId, connectCallback);
            }

            @Override
            public void onEngineDisconnected() {
                VMOSLogger.d("romex onEngineDisconnected");
                ExSocketEngine.getInstance().unregisterEventHandler(vmId, connectCallback);
            }
        };
        ExSocketEngine.getInstance().addEngineConnectListener(engineConnectListener);
        // still connected from an earlier boot of this process: no new connect event will come
        if (ExSocketEngine.getInstance().isConnected()) {
            ExSocketEngine.getInstance().registerEventHandler(vmId, connectCallback);
        }
        // Connecting last means the listener is already registered when a connect event arrives.
        ExSocketEngine.getInstance().connect(ExEngineService.class);
    }

    /**
     * Runs when ResultEventHandler fires: releases the thread waiting in start() and begins
     * heartbeat tracking under the formatted VM id.
     */
    private void notifyStartResult(BlockingResult<Boolean> result) {
        result.setResult(true);
        sessionTracker.start(VMOSEnvironment.formatVmId(vmId));
    }

    /**
     * Explicit PreinstallConfig entries replace the legacy list entirely; otherwise each legacy
     * entry becomes a system or user app config; with both lists null nothing is prepared.
     */
    private void preinstallApps(String vmRootDir, AndroidVersion androidVersion, List<VMOSPreinstallApkInfo> preinstallApkInfos, List<PreinstallConfig> preinstallConfigs) {
        List<PreinstallConfig> needInstallApps = new ArrayList<>();
        if (preinstallConfigs == null) {
            if (preinstallApkInfos != null) {
                for (VMOSPreinstallApkInfo info : preinstallApkInfos) {
                    if (info.isSystemApp()) {
                        needInstallApps.add(PreinstallConfig.createSystemApp(info.getApkPath(), info.getAppDirName(), info.getApkName()));
                    } else {
                        needInstallApps.add(PreinstallConfig.createUserApp(info.getApkPath()));
                    }
                }
            }
        } else {
            needInstallApps.addAll(preinstallConfigs);
        }
        for (PreinstallConfig preinstallConfig : needInstallApps) {
            PreinstallAppInstaller.prepareApp(vmRootDir, androidVersion, preinstallConfig);
        }
    }

    /**
     * FrameworkPluginLoader.prepare runs every time; plugins are installed only when the list is
     * non-empty and the loader installs successfully, and any exception is logged and swallowed so
     * boot continues.
     */
    private void installFrameworkPlugins(Context context, String vmRootDir, List<PluginInfo> frameworkPluginInfos) {
        try {
            long startTime = SystemClock.uptimeMillis();
            FrameworkPluginLoader.prepare(vmRootDir);
            if (frameworkPluginInfos == null || frameworkPluginInfos.isEmpty()
                    || !FrameworkPluginLoader.installLoader(context, vmRootDir)) {
                return;
            }
            for (PluginInfo pluginInfo : frameworkPluginInfos) {
                FrameworkPluginLoader.installPlugin(context, vmRootDir, pluginInfo);
            }
            VMOSLogger.d("framework_loader: install framework plugin finished cost " + (SystemClock.uptimeMillis() - startTime) + "ms");
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /**
     * Returns null when the socket name is empty or building the proxy throws, leaving the engine
     * with no audio forwarding.
     */
    private AudioStreamProxy createAudioStreamProxy(String socketName) {
        try {
            if (!TextUtils.isEmpty(socketName)) {
                return new AudioStreamProxy() {
                    private OutputStream outputStream;
                    public AudioTrack track;

                    @Override
                    public void onAudioConnect(final int streamType, final int sampleRateInHz, final int channelConfig, final int audioFormat, final int bufferSizeInBytes, final int mode) throws Exception {
                        // The first connect creates and starts the track; later connects reuse it
                        // even if the stream parameters differ.
                        if (track == null) {
                            track = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
                            track.play();
                        }
                        // The socket is opened once per proxy; after it connects, event code 1026
                        // is dispatched with the stream parameters in a Bundle.
                        if (outputStream == null) {
                            LocalSocket localSocket = new LocalSocket(LocalSocket.SOCKET_STREAM);
                            localSocket.connect(new LocalSocketAddress(socketName));
                            outputStream = localSocket.getOutputStream();
                            Bundle bundle = new Bundle();
                            bundle.putInt("stream_type", streamType);
                            bundle.putInt("sample_rate_in_hz", sampleRateInHz);
                            bundle.putInt("channel_config", channelConfig);
                            bundle.putInt("audio_format", audioFormat);
                            bundle.putInt("buffer_size", bufferSizeInBytes);
                            bundle.putInt("mode", mode);
                            EngineEventDispatcher.notifySuccess(1026, bundle);
                        }
                    }

                    @Override
                    public int onWriteBuffer(final byte[] bytes, final int offsetInBytes, final int sizeInBytes) throws Exception {
                        // The socket write runs on the shared executor so the calling audio thread
                        // does not wait on the socket.
                        ExecutorSingleton.execute(() -> writeToSocket(bytes, offsetInBytes, sizeInBytes));
                        // the local track plays silence; the real data goes to the socket
                        return track != null ? track.write(new byte[bytes.length], offsetInBytes, sizeInBytes) : 0;
                    }

                    // Data is dropped until the socket is connected; write errors are printed, not
                    // propagated.
                    private void writeToSocket(final byte[] bytes, final int offsetInBytes, final int sizeInBytes) {
                        try {
                            if (outputStream != null) {
                                outputStream.write(bytes, offsetInBytes, sizeInBytes);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
        return null;
    }

    private CameraManagerUtil.CameraEventHandler createCameraEventHandler(String socketName, AndroidVersion androidVersion) {
        // Falls back to SDK level 28 when the ROM's Android version is unknown.
        int sdkInt = androidVersion != null ? androidVersion.getSdkInt() : 28;
        if (TextUtils.isEmpty(socketName)) {
            return new CameraManagerUtil.DefaultCameraEventHandler(sdkInt);
        } else {
            CameraManagerUtil.OnCameraEventListener listener = new CameraManagerUtil.OnCameraEventListener() {
                @Override
                public void onCameraEvent(int event, Bundle data) {
                    EngineEventDispatcher.notifySuccess(event, data);
                }
            };
            return new CameraManagerUtil.RedirectCameraEventHandler(listener, socketName, sdkInt);
        }
    }

    /**
     * Returns null for an empty socket name, so start() then sets a null recorder proxy.
     */
    private AudioRecorderProxy createAudioRecorderProxy(String socketName) {
        return TextUtils.isEmpty(socketName) ? null : new NativeAudioManagerUtil.SocketAudioRecorder(socketName, new NativeAudioManagerUtil.OnEventDispatcherListener() {
            @Override
            public void onEventDispatcher(int event, Bundle data) {
                EngineEventDispatcher.notifySuccess(event, data);
            }
        });
    }

    /**
     * The receiver listens for battery-changed and power-disconnected broadcasts; battery-changed
     * is sticky, so registration also delivers the current battery state.
     */
    private void registerBatteryMonitor(boolean supportBatteryPenetrate) {
        if (supportBatteryPenetrate) {
            batteryMonitor = new HostBatteryMonitor(vmId);
        } else {
            batteryMonitor = new HostBatteryMonitorOld(vmId);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        VMOSAppContext.getContext().registerReceiver(batteryMonitor, intentFilter);
    }

    /**
     * Clearing the field makes a second call a no-op, and unregister errors are printed and
     * swallowed.
     */
    private void unregisterBatteryMonitor() {
        try {
            if (batteryMonitor != null) {
                VMOSAppContext.getContext().unregisterReceiver(batteryMonitor);
                batteryMonitor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down in order: heartbeat, crash monitor, host bridge, battery and Wi-Fi receivers,
     * exchange-socket callbacks, engine, then the engine's processes.
     */
    public void stop() throws Exception {
        sessionTracker.stop();
        CrashMonitor.getInstance().stop();
        stopHostService();
        unregisterBatteryMonitor();
        WifiManagerUtil.getInstance().unRegisterReceiver();
        // Socket teardown failures are printed and swallowed so the engine is still stopped and
        // killed.
        try {
            if (connectCallback != null) {
                ExSocketEngine.getInstance().unregisterEventHandler(vmId, connectCallback);
            }
            if (engineConnectListener != null) {
                ExSocketEngine.getInstance().removeEngineConnectListener(engineConnectListener);
            }
            ExSocketEngine.getInstance().disconnect();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        if (engine != null) {
            engine.stop();
        }
        int enginePid = getEnginePid();
        if (enginePid > 0) {
            // Children are listed before the parent is killed, because once it dies they are
            // reparented and no longer appear under its pid.
            List<ProcessUtils.ProcessStatus> childProcesses = ProcessUtils.getChildProcessesByPid(enginePid);
            VMOSLogger.d("kill " + enginePid);
            NativeUtil.killPid(enginePid);
            for (int i = 0; i < childProcesses.size(); i++) {
                ProcessUtils.ProcessStatus process = childProcesses.get(i);
                VMOSLogger.d((i + 1) + " kill " + process.pid + " " + process.processName);
                NativeUtil.killPid(process.pid);
            }
            try {
                // A short pause gives the kills time to take effect; an interruption is ignored.
                Thread.sleep(100L);
            } catch (Exception ignore) {
            }
        }
    }
}
