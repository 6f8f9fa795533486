/*
 * Receives the result of one screenshot download and passes the bytes to the task's adapter
 * through onDataReceived. A failed download, or an exception thrown by that callback, is reported
 * to StatReporter under code 20011 along with the task's session value.
 */
package com.nortetec.base;

import com.nortetec.base.http.IHttp;
import com.nortetec.base.report.StatReporter;

class ScreenshotDownloadCallback implements IHttp {
    final ScreenshotDownloadTask task;
    ScreenshotDownloadCallback(ScreenshotDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onGameScreenshotsFail(String code) {
        StatReporter.reportError(20011, code, task.extra);
    }

    @Override
    public void onGameScreenshots(String path, byte[] data) {
        try {
            // Null or empty data is dropped without calling the adapter or reporting anything.
            if (data != null && data.length > 0 && task.owner != null) {
                task.owner.onDataReceived(path, data);
            }

        } catch (Exception e) {
            StatReporter.reportError(20011, e.getMessage(), task.extra);
        }
    }
}
