/*
 * Runs one background thread per instance that sends event 1005 through
 * EngineEventDispatcher.notifySuccess about once a second until stop is called. start, stop and
 * the thread share the running flag under the instance lock, and the thread checks the flag before
 * each beat.
 */
package com.galtator.core;

import com.galtator.logger.VMOSLogger;

class EngineHeartbeat {
    private volatile boolean running = false;
    private Thread thread = null;

    public synchronized void start(String engineName) {
        running = true;
        // A live thread is reused: setting running back to true before it checks the flag keeps it
        // beating after a quick stop and start.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread() {
                @Override
                public void run() {
                    Thread.currentThread().setName(String.format("vmos-engine-heartbeat#%s", engineName));
                    while (true) {
                        synchronized (EngineHeartbeat.this) {
                            if (!running) {
                                // Only the current thread clears the field, so an exiting thread
                                // does not erase a newer one.
                                if (thread == this) {
                                    thread = null;
                                }
                                return;
                            }
                        }
                        try {
                            EngineEventDispatcher.notifySuccess(1005, null);
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            VMOSLogger.d("vmos engine heartbeat error: " + e.getMessage());
                        }
                    }
                }
            };
            thread.start();
        }
    }

    public synchronized void stop() {
        running = false;
    }
}
