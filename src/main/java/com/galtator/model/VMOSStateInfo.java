package com.galtator.model;

import android.database.Cursor;

/**
 * A VM's status from its row in the SDK's provider: 1 not installed, 2 installing, 3 upgrading,
 * 4 starting, 5 running, 6 stopping, 7 stopped.
 */
public class VMOSStateInfo {
    private static final String[] NAMES = {"unknown", "not installed", "installing", "upgrading", "starting", "running", "stopping", "stopped"};

    private int status;

    public static VMOSStateInfo newInstance(Cursor cursor) {
        VMOSStateInfo info = new VMOSStateInfo();
        info.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        return info;
    }

    public static String valueToString(int status) {
        return status >= 0 && status < NAMES.length ? NAMES[status] : String.valueOf(status);
    }

    public static boolean isRunning(int status) {
        return status == 5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
