package com.galtator.core.utils;

import android.os.Bundle;

/**
 * Where the guest's camera goes: the host's camera (DefaultCameraEventHandler) or a socket that
 * another app serves (RedirectCameraEventHandler, which reports its events to a listener).
 */
public class CameraManagerUtil {
    private static final CameraManagerUtil instance = new CameraManagerUtil();
    private CameraEventHandler handler;

    public static CameraManagerUtil getInstance() {
        return instance;
    }

    public void setHandler(CameraEventHandler handler) {
        this.handler = handler;
    }

    public interface CameraEventHandler {
    }

    public interface OnCameraEventListener {
        void onCameraEvent(int event, Bundle data);
    }

    public static class DefaultCameraEventHandler implements CameraEventHandler {
        final int sdkInt;

        public DefaultCameraEventHandler(int sdkInt) {
            this.sdkInt = sdkInt;
        }
    }

    public static class RedirectCameraEventHandler implements CameraEventHandler {
        final OnCameraEventListener listener;
        final String socketName;
        final int sdkInt;

        public RedirectCameraEventHandler(OnCameraEventListener listener, String socketName, int sdkInt) {
            this.listener = listener;
            this.socketName = socketName;
            this.sdkInt = sdkInt;
        }
    }
}
