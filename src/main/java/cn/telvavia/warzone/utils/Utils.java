package cn.telvavia.warzone.utils;

public class Utils {
    private static final long ANTI_SHAKE_INTERVAL = 1000;
    private static long sLastTime;

    /**
     * False for a call within a second of the last one let through (a double tap); true otherwise.
     */
    public static synchronized boolean antiShake(long now) {
        if (now - sLastTime < ANTI_SHAKE_INTERVAL) {
            return false;
        }
        sLastTime = now;
        return true;
    }
}
