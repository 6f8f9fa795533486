package com.galtator.core;

import android.text.TextUtils;

import com.galtator.logger.VMOSLogger;
import com.galtator.sdk.interfaces.AudioRecorderProxy;
import com.galtator.sdk.interfaces.AudioStreamProxy;

/**
 * The VM this engine process serves, and the app's proxy factory for its sound (a class named in
 * VMOSPropertyInfo that implements AudioStreamProxy and / or AudioRecorderProxy).
 */
class EngineRegistry {
    private static volatile int currentVmId;
    private static Object proxyFactory;

    static void register(int vmId) {
        currentVmId = vmId;
    }

    static int current() {
        return currentVmId;
    }

    static int getCurrentVmId() {
        return currentVmId;
    }

    static void setProxyFactory(String className) {
        proxyFactory = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                proxyFactory = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                VMOSLogger.w(e);
            }
        }
    }

    static AudioStreamProxy getAudioStreamProxy() {
        return proxyFactory instanceof AudioStreamProxy ? (AudioStreamProxy) proxyFactory : null;
    }

    static AudioRecorderProxy getAudioRecorderProxy() {
        return proxyFactory instanceof AudioRecorderProxy ? (AudioRecorderProxy) proxyFactory : null;
    }

    static void onBootCompleted() {
        VMOSLogger.d("vm %d boot completed", currentVmId);
    }
}
