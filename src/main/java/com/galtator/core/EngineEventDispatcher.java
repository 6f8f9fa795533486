/*
 * Sends engine events to a callback binder fetched from VmInfoStore and reconnects lazily when the
 * current one is missing or reports not connected. Each event goes either straight to onEvent on
 * the caller's thread or onto a single background handler thread, which keeps queued events in
 * posting order. The notify helpers put a status under "code" in the Bundle: notifySuccess and
 * notifySuccessAsync pass 2002 as the event code, and notifyError passes 2003.
 */
package com.galtator.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.galtator.logger.VMOSLogger;
import com.galtator.sdk.VMOSAppContext;

class EngineEventDispatcher {
    private static EngineCallback sCallback;
    private static final Handler sHandler;

    static {
        // The thread starts once when the class loads and is never quit, so sHandler can post for
        // the life of the process.
        HandlerThread handlerThread = new HandlerThread("engine-event-thread");
        handlerThread.start();
        sHandler = new Handler(handlerThread.getLooper());
    }

    private EngineEventDispatcher() {

    }

    public static boolean isConnected() {
        try {
            // Any failure of the remote call, such as a dead binder, counts as disconnected.
            return sCallback != null && sCallback.isConnected();
        } catch (Exception e) {
            return false;
        }
    }


    public static void postEvent(int what, int code, Bundle message) {
        dispatchEvent(false, what, code, message);
    }

    public static void dispatchEvent(boolean sync, int what, int code, Bundle message) {
        if (!isConnected()) {
            // Clearing the field first means a failed lookup leaves it null, and then no event is
            // sent.
            sCallback = null;
            VMOSLogger.d("reconnect provider");
            sCallback = EngineCallback.Stub.asInterface(VmInfoStore.getEngineCallbackBinder(VMOSAppContext.getContext(), EngineRegistry.current()));

            VMOSLogger.d("reconnect provider result: " + sCallback);
        }

        if (sCallback != null) {
            final Runnable r = () -> deliverEvent(message, what, code);
            // With sync true the event is delivered before dispatchEvent returns; otherwise it is
            // queued behind earlier posts.
            if (sync) {
                r.run();
            } else {
                sHandler.post(r);
            }
        }
    }

    private static void deliverEvent(Bundle message, int what, int code) {
        try {
            // An empty Bundle replaces null so that the receiver always gets one.
            if (message == null) {
                message = new Bundle();
            }
            // sCallback is read at delivery time, so a queued event goes to whichever callback is
            // current when it runs.
            sCallback.onEvent(what, code, message);
        } catch (Exception throwable) {
            VMOSLogger.e("vmos engine callback error: " + what + ", " + throwable.getMessage());
        }
    }

    public static void notifySuccess(int what, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        data.putInt("code", 0);
        postEvent(what, 2002, data);
    }

    public static void notifySuccessAsync(int what, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        data.putInt("code", 0);
        // Passes sync true, so unlike notifySuccess this delivers on the calling thread.
        dispatchEvent(true, what, 2002, data);
    }

    public static void notifyError(int what, int errorCode, String errorMessage, Object... args) {
        Bundle data = new Bundle();
        data.putInt("code", errorCode);
        if (!TextUtils.isEmpty(errorMessage)) {
            // The message is formatted only when arguments are given, so a message containing %
            // with no arguments is sent as written.
            if (args != null && args.length > 0) {
                data.putString("message", String.format(errorMessage, args));
            } else {
                data.putString("message", errorMessage);
            }
        }
        postEvent(what, 2003, data);
    }
}
