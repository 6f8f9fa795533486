/*
 * Keeps one lazily created instance, guarded by the synchronized getInstance. Every print and
 * setIsDebug body is empty, so calls to them have no effect.
 */
package com.nortetec.play.log;

public class DebugLog {

    private static DebugLog instance = null;

    private DebugLog() {

    }

    public static synchronized DebugLog getInstance() {

        if (instance == null) {
            instance = new DebugLog();
        }

        return instance;
    }

    public static void print(String logName, String message) {
    }

    public void setIsDebug(boolean isDebug) {
    }

    public void print(int level, String fileName, String functionAndLine, String message) {
    }
}
