package com.galtator.sdk;

import android.content.Context;

import com.galtator.logger.VMOSLogger;
import com.galtator.utils.ProcessUtils;

/**
 * The process's Application, as the SDK reaches it without an init call, and the process's name.
 */
public class VMOSAppContext {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            VMOSLogger.w(e);
            return null;
        }
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static String getProcessName() {
        return ProcessUtils.getProcessName(getPid());
    }
}
