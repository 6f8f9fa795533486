/*
 * Wraps android.os.Handler calls so that each send or remove is skipped when the handler is null.
 * The resend variants first remove pending messages with the same what, so repeating a resend
 * replaces the queued message instead of adding another.
 */
package com.nortetec.base.util;

import android.os.Handler;
import android.os.Message;

public class HandlerUtils {
    public static Message obtainMessage(Handler handler, int what, int arg1, int arg2) {
        Message message;
        if (handler != null) {
            message = handler.obtainMessage(what, arg1, arg2);
        } else {
            // Without a handler the message has no target: it can be filled and read, but passing
            // it to sendDelayed with a null handler does nothing.
            message = new Message();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
        }

        return message;
    }

    public static void removeMessages(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public static void resendEmptyDelayed(Handler handler, int message, long delay) {
        removeMessages(handler, message);
        sendEmptyDelayed(handler, message, delay);
    }

    public static void resendDelayed(Handler handler, Message message, long delay) {
        // Reads message.what, so the message must not be null even when the handler is.
        removeMessages(handler, message.what );
        sendDelayed(handler, message, delay);
    }

    public static void removeCallbacks(Handler handler, Object object) {
        if (handler != null) {
            // Passing null as object removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(object);
        }
    }

    public static void resendEmpty(Handler handler, int message) {
        removeMessages(handler, message);
        sendEmpty(handler, message);
    }

    public static void sendEmptyDelayed(Handler handler, int message, long delay) {
        // A negative delay is skipped here, unlike sendDelayed, which passes the delay to Handler
        // unchanged.
        if (handler != null && delay >= 0) {
            handler.sendEmptyMessageDelayed(message, delay);
        }
    }

    public static void sendDelayed(Handler handler, Message message, long delay) {
        if (handler != null) {
            handler.sendMessageDelayed(message, delay);
        }
    }

    public static void sendEmpty(Handler handler, int message) {
        if (handler != null) {
            handler.sendEmptyMessage(message);
        }
    }
}
