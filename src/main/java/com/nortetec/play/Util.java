package com.nortetec.play;

/**
 * The TCP player's process-wide state: the error reported once per session, first-frame and
 * timeout settings, rotation, roller and mouse settings.
 */
public class Util {
    private static volatile boolean reportErrCode;
    private static volatile int errCode;
    private static volatile boolean firstVideoReceive;
    private static volatile boolean hardDecodeError;
    private static volatile long noVideoDataTimeout = 10000;
    private static volatile int videoScreenRotation;
    private static volatile int videoWidth;
    private static volatile int videoHeight;
    private static volatile long reConnecttingTime = -1;
    private static volatile boolean audioResume = true;
    private static volatile boolean useMouse;
    private static volatile int rollerStep = 1;
    private static volatile int rollerNum = 1;

    private static final byte[] H264_HEAD = {0, 0, 0, 1};

    /** Puts the 00 00 00 01 start code before a NAL unit that has none. */
    public static byte[] addH264Heads(byte[] nal) {
        if (nal == null || (nal.length >= 4 && nal[0] == 0 && nal[1] == 0 && nal[2] == 0 && nal[3] == 1)) {
            return nal;
        }
        byte[] out = new byte[nal.length + 4];
        System.arraycopy(H264_HEAD, 0, out, 0, 4);
        System.arraycopy(nal, 0, out, 4, nal.length);
        return out;
    }

    public static boolean isReportErrCode() {
        return reportErrCode;
    }

    public static void setIsReportErrCode(boolean report) {
        reportErrCode = report;
    }

    /** Keeps the session's error; later errors of the session are not reported again. */
    public static void setErrCode(int code) {
        errCode = code;
        reportErrCode = true;
    }

    public static boolean isFirstVideoReceive() {
        return firstVideoReceive;
    }

    public static void setIsFirstVideoReceive(boolean received) {
        firstVideoReceive = received;
    }

    public static boolean isHardDecodeError() {
        return hardDecodeError;
    }

    public static void setHardDecodeError(boolean error) {
        hardDecodeError = error;
    }

    public static long getNoVideoDataTimeout() {
        return noVideoDataTimeout;
    }

    public static void setNoVideoDataTimeout(long timeoutMs) {
        noVideoDataTimeout = timeoutMs;
    }

    public static int getVideoScreenRotation() {
        return videoScreenRotation;
    }

    public static void setVideoScreenRotation(int rotation) {
        videoScreenRotation = rotation;
    }

    public static void setVideoWidth(int width) {
        videoWidth = width;
    }

    public static int getVideoWidth() {
        return videoWidth;
    }

    public static void setVideoHeight(int height) {
        videoHeight = height;
    }

    public static int getVideoHeight() {
        return videoHeight;
    }

    public static void setReConnecttingTime(long time) {
        reConnecttingTime = time;
    }

    public static void setAudioResume(boolean resume) {
        audioResume = resume;
    }

    public static boolean isAudioResume() {
        return audioResume;
    }

    public static boolean isUseMouse() {
        return useMouse;
    }

    public static void setUseMouse(boolean use) {
        useMouse = use;
    }

    public static int getRollerStep() {
        return rollerStep;
    }

    public static int getRollerNum() {
        return rollerNum;
    }

    public static void setRoller(int step, int num) {
        rollerStep = step;
        rollerNum = num;
    }
}
