/*
 * Holds static flags, shared by every caller in the process, that decide which numeric state the
 * next video-info report carries. Callers raise start, reconnect or end flags. nextPlayState
 * consumes them in that priority, returns 1, 4, 2 or a default 3, and records the mode as
 * lastMode, which setReconnectPending and isModeChanged compare against.
 */
package com.nortetec.base.report;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放状态跟踪类（上次模式，开始播放、重连、结束）
 */
public class PlayStateTracker {
    private static boolean startPending;
    private static boolean reconnectPending;
    private static boolean endPending;
    /**
     * -1 means no report has recorded a mode yet.
     */
    private static int lastMode = -1;
    private static boolean enabled = true;

    public static int parseDelayTime(String extArg) {
        int delayTime = 0;

        // Empty input, a missing key or malformed JSON all yield 0.
        if (!TextUtils.isEmpty(extArg)) {
            try {
                JSONObject json = new JSONObject(extArg);
                if (json.has("delayTime")) {
                    delayTime = json.getInt("delayTime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return delayTime;
    }

    public static void reset() {
        startPending = false;
        endPending = false;
        reconnectPending = false;
        lastMode = -1;
    }

    public static void setEndPending(boolean endPending) {
        PlayStateTracker.endPending = endPending;
    }

    public static void setReconnectPending(boolean reconnectPending, int curMode) {
        PlayStateTracker.reconnectPending = reconnectPending;
        // A reconnect is dropped when curMode equals the last reported mode, e.g. lastMode 2 and
        // curMode 2 leaves the flag false.
        if (PlayStateTracker.lastMode == curMode) {
            PlayStateTracker.reconnectPending = false;
        }
    }

    public static void setStartPending(boolean startPending) {
        PlayStateTracker.startPending = startPending;
    }

    public static int nextPlayState(int curMode) {
        int s = 3;
        if (startPending) {
            s = 1;
            startPending = false;
        } else if (endPending) {
            s = 4;
            endPending = false;
            // An end outranks a pending reconnect and discards it too.
            reconnectPending = false;
        } else if (reconnectPending) {
            s = 2;
            reconnectPending = false;
        }
        PlayStateTracker.lastMode = curMode;
        return s;
    }

    public static boolean isModeChanged(int curMode) {
        if (curMode != PlayStateTracker.lastMode) {
            return true;
        }
        // An unchanged mode also discards any pending end.
        PlayStateTracker.endPending = false;
        return false;
    }

    public static boolean isEnabled() {
        return PlayStateTracker.enabled;
    }

    public static void clearReconnectPending() {
        PlayStateTracker.reconnectPending = false;
    }

    public static boolean isDifferentFromCurrent(int curMode) {
        return PlaySessionInfo.getBitrate() != curMode;
    }

    public static void setEnabled(boolean isEnabled) {
        PlayStateTracker.enabled = isEnabled;
    }

}
