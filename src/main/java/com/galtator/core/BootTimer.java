package com.galtator.core;

import android.os.SystemClock;

import com.galtator.logger.VMOSLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times of a VM's install and boot steps, measured from the boot's start mark and logged.
 */
class BootTimer {
    private static final Map<String, Long> times = new ConcurrentHashMap<>();

    static void mark(String name, int vmId) {
        times.put(name + "#" + vmId, SystemClock.elapsedRealtime());
    }

    /** Time since the engine's start mark, under name. */
    static void record(String name, int vmId) {
        Long start = times.get("boot_time_engine_start#" + vmId);
        if (start != null) {
            times.put(name + "#" + vmId, SystemClock.elapsedRealtime() - start);
        }
    }

    /** Time the ROM install took. */
    static void record(int vmId, long elapsedMs) {
        times.put("install_time#" + vmId, elapsedMs);
        VMOSLogger.d("%d install time %d ms", vmId, elapsedMs);
    }

    static void report(int vmId) {
        VMOSLogger.d("%d boot complete after %s ms", vmId, times.get("boot_time_boot_complete#" + vmId));
    }
}
