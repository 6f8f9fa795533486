package com.baidu.armvm.webrtcsdk.log;

import android.util.Log;

import com.nortetec.base.report.StatReporter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The streaming SDK's log: logcat from the set level up (ILog's LOG_* levels), and with saveSDCard a copy in
 * StatReporter's log directory, which the error reports attach when report is on.
 */
public class Rlog {
    private static final String TAG = "Rlog";
    private static volatile int level = Log.INFO;
    private static Writer file;

    public static void init() {
        init(false, false);
    }

    public static synchronized void init(boolean report, boolean saveSDCard) {
        release();
        if (saveSDCard) {
            File dir = new File(StatReporter.getLogDir());
            File log = new File(dir, "rlog_" + System.currentTimeMillis() + ".txt");
            try {
                dir.mkdirs();
                file = new FileWriter(log, true);
                if (report) {
                    StatReporter.setErrorFilePath(log.getPath());
                }
            } catch (IOException e) {
                Log.w(TAG, "no log file: " + e.getMessage());
            }
        }
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static synchronized void release() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    private static void write(int priority, String tag, String msg) {
        if (priority < level) {
            return;
        }
        Log.println(priority, tag, msg);
        synchronized (Rlog.class) {
            if (file != null) {
                try {
                    file.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
                    file.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
