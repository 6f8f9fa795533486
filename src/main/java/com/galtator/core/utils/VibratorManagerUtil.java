/*
 * Plays vibrations on a dedicated thread once InitVibrator has stored the system Vibrator and
 * created the handler. RefVibrator feeds string requests into a throttling callback. The two
 * vibrator overloads post waveform or one-shot effects directly, and do nothing until both the
 * Vibrator and the handler exist. They use VibrationEffect on API 26 and later and the legacy
 * calls below that.
 */
package com.galtator.core.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorManagerUtil {

    static Vibrator vibratorService;
    private static Handler vibrationHandler;

    public static void InitVibrator(Context context) {
        vibratorService = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        HandlerThread handlerThread = new HandlerThread("VibratorThread");
        handlerThread.start();
        vibrationHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {

            // Time of the last vibration played, kept across messages on this thread. The first
            // message only sets it to now, so its own gap is 0 and it does not vibrate; a message
            // 150 ms later does.
            long lastVibrator = 0;

            @Override
            public boolean handleMessage(Message message) {
                String msgStr = (String) message.obj;
                if (msgStr != null && vibratorService !=null) {
                    // The message text is a duration in milliseconds; values of 0 or less never
                    // vibrate.
                    long millis = Long.parseLong(msgStr);
                    if (lastVibrator == 0) {
                        lastVibrator = System.currentTimeMillis();
                    }
                    long now = System.currentTimeMillis();

                    //超过100毫秒才执行本次震动
                    if (now - lastVibrator > 100 && millis > 0) {
                        lastVibrator = System.currentTimeMillis();
                        // Zero-length waits and pulses followed by one pulse of millis; repeat -1
                        // plays the pattern once.
                        vibratorService.vibrate(new long[]{0, 0, 0, millis}, -1);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Queues the second colon-separated field of the string as the duration; for example, "v:250"
     * queues "250".
     */
    public static void RefVibrator(String msgStr) {
        if (msgStr != null) {
            String[] msgSplit = msgStr.split(":");
            if (msgSplit[1] != null && vibrationHandler != null) {
                Message msg = new Message();
                msg.obj = msgSplit[1];
                if (vibrationHandler != null) {
                    vibrationHandler.sendMessage(msg);
                }
            }
        }
    }

    public static void vibrator(final long[] pattern, final int[] amplitudes, final int repeat) {
        if (vibratorService != null && vibrationHandler != null) {
            vibrationHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // -1 plays the waveform once; amplitudes apply only here, since the pre-O
                        // branch passes timings alone.
                        VibrationEffect effect = VibrationEffect.createWaveform(pattern, amplitudes, -1);
                        vibratorService.vibrate(effect);
                    } else {
                        vibratorService.vibrate(pattern, -1);
                    }
                }
            });
        }
    }

    public static void vibrator(final long duration, final int amplitudes) {
        if (vibratorService != null && vibrationHandler != null) {
            vibrationHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        VibrationEffect effect = VibrationEffect.createOneShot(duration, amplitudes);
                        vibratorService.vibrate(effect);
                    } else {
                        // Older APIs get a plain duration, and the amplitude is dropped.
                        vibratorService.vibrate(duration);
                    }
                }
            });
        }
    }

}
