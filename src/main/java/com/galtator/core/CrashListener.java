package com.galtator.core;

/**
 * Told by CrashMonitor of an app crash (code 101), ANR (102) or native crash (103) in the VM.
 */
interface CrashListener {
    void onCrash(String code, String stackTrace, String processName, int vmId);
}
