/*
 * Runnable that holds one screenshot download request and runs it through HttpUtils on whichever
 * thread executes it, with the result passed to a ScreenshotDownloadCallback.
 */
package com.nortetec.base;

import com.nortetec.base.http.HttpUtils;

class ScreenshotDownloadTask implements Runnable {
    final String url;
    final String path;
    final int flags;
    final PlayCallbackAdapter owner;
    final int extra;
    ScreenshotDownloadTask(PlayCallbackAdapter owner, String url, String path, int flags, PlayCallbackAdapter mReport, int extra) {
        this.url = url;
        this.path = path;
        this.flags = flags;
        // owner comes from the mReport argument; downloadScreenshot passes the same adapter for
        // both.
        this.owner = mReport;
        this. extra = extra;
    }

    @Override
    public void run() {
        HttpUtils.download(url, path, flags, new ScreenshotDownloadCallback(this));
    }
}
