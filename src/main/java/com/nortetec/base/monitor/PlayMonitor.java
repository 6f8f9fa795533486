package com.nortetec.base.monitor;

import com.nortetec.base.log.HandlerBaseLog;

/**
 * Times the play session between start and stop.
 */
public class PlayMonitor {
    private static final PlayMonitor INSTANCE = new PlayMonitor();
    private long startTime;

    public static PlayMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        startTime = System.currentTimeMillis();
    }

    public synchronized void stop() {
        if (startTime > 0) {
            HandlerBaseLog.b(18, "play session lasted " + (System.currentTimeMillis() - startTime) + " ms");
            startTime = 0;
        }
    }
}
