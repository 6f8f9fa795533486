package com.galtator.core;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.model.Result;
import com.galtator.sdk.interfaces.AudioRecorderProxy;
import com.galtator.sdk.interfaces.AudioStreamProxy;

/**
 * The engine of one VM as VmManager and VmEngineLauncher drive it: its log level, its listener
 * and the calls into the running guest (VmInitializerBase fills them).
 */
abstract class LogConfig {
    public enum LogLevel {OFF, ERROR, DEBUG}

    /** What the engine reports about the process that runs the guest. */
    public interface EngineEventListener {
        void onShProcStartInMainBlocked(String name, String exec, String args, boolean abi64, boolean immediate);

        void onShProcStarted(int pid);

        Pair<String, String> onGpuArgRequired();

        void onShProcOutput(byte[] data, int offset, int length);

        String getShProcExtraArgs();

        void onShProcError(int code, Throwable error);
    }

    protected LogLevel logLevel = LogLevel.DEBUG;
    protected EngineEventListener eventListener;

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void setEventListener(EngineEventListener listener) {
        eventListener = listener;
    }

    public abstract void prepare() throws Exception;

    public abstract boolean bootEngine(int vmId) throws Exception;

    public abstract int start(VmosEngineEventCallback callback) throws Exception;

    public abstract void stop();

    public abstract void setAudioStreamProxy(AudioStreamProxy proxy);

    public abstract void setAudioRecorderProxy(AudioRecorderProxy proxy);

    public abstract void setCameraEventHandler(CameraManagerUtil.CameraEventHandler handler);

    public abstract boolean resetupWindow(Surface surface, int x, int y, int width, int height, int density, int windowIndex);

    public abstract boolean removeWindow(int windowIndex);

    public abstract boolean isWindowFlag(int flag, int windowIndex);

    public abstract boolean dispatchTouchEvent(int windowIndex, int action, MotionEvent event, float scale);

    public abstract Result installApk(String path, int userId);

    public abstract boolean attachSource(String hostPath, String vmPath, VmosEngineEventCallback callback);

    public abstract boolean detachSource(String vmPath, String hostPath, VmosEngineEventCallback callback);
}
