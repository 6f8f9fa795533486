/*
 * Writes log lines to a timestamped file on a background thread. Producers on any thread call
 * enqueueLog, which stamps each line and puts it in a bounded queue. run, started once through
 * start, opens the file, drains the queue line by line and flushes after each write. requestStop
 * ends the loop only after the queue has emptied, and getFileName returns the name chosen when run
 * built the path.
 */
package com.nortetec.base.log;

import android.text.TextUtils;
import android.util.Log;

import com.nortetec.base.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class LogDumper extends Thread {
    /**
     * Holds at most 50 pending lines; when it is full, enqueueLog waits up to 50 ms and then drops
     * the line.
     */
    private BlockingQueue<String> queue = new ArrayBlockingQueue<>(50);
    /**
     * Starts true so lines are accepted before run begins, and is set false only after the writer
     * loop ends, after which enqueueLog drops everything.
     */
    private boolean running = true;
    private boolean stopRequested;
    /**
     * Static and set only as a side effect of createLogFilePath, so it stays null until some
     * dumper's run has built a path, and the last dumper to do so wins.
     */
    private static String fileName;


    /**
     * Builds the external files directory plus log/ plus a yyyy-MM-dd-HH-mm-ss.log name, creating
     * the directory and an empty file as needed. It returns null when storage has no path or the
     * directory still does not exist after mkdirs.
     */
    private static String createLogFilePath() {
        String filePath = CommonUtils.getExternalStorageFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        filePath += "log/";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file.exists()) {
            return null;
        }
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        fileName =simpledateformat.format(new Date()) + ".log";
        filePath += simpledateformat.format(new Date()) + ".log";
        file = new File(filePath);
        if (!file.exists()) {
            try {
                // A failure here is only printed; run then opens the same path with
                // FileOutputStream, which creates the file again or fails there.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    public static String getFileName() {
        Log.d("test","getFileName fileName: " + fileName);
        return fileName;
    }

    public void enqueueLog(String log) {
        if (!running) {
            return;
        }
        if (!TextUtils.isEmpty(log)) {
            BlockingQueue queue = this.queue;
            if (queue != null) {
                try {
                    // SS prints milliseconds with at least two digits, so 7 ms appears as 07 and
                    // 123 ms as 123, followed by three spaces before the text.
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS   ");
                    String s2 = simpledateformat.format(new Date());
                    s2 += log;
                    // offer with a timeout means a full queue costs the caller at most 50 ms
                    // instead of blocking; a timeout or an interruption both drop the line
                    // silently.
                    this.queue.offer(s2, 50L, TimeUnit.MILLISECONDS);
                } catch (Exception exception) {
                }
            }
        }
    }

    public void requestStop() {
        // Only sets a flag: the thread keeps writing until the queue is empty, so a caller that
        // needs the complete file should join the thread afterwards.
        stopRequested = true;
    }

    @Override
    public void run() {
        String filePath = createLogFilePath();
        Log.d("testMarco","filePath: " + filePath);
        if (filePath != null) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(new File(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (outputStream != null) {
                // The flags are reset here, so a requestStop issued before the file was opened is
                // cleared.
                stopRequested = false;
                running = true;
                do {
                    String logText = null;
                    try {
                        // The 500 ms timeout lets the loop recheck stopRequested when nothing is
                        // logged, so a stop takes effect within about half a second once the queue
                        // is empty.
                        logText = queue.poll(500, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A timed-out poll yields null and is skipped; every written entry gets its
                    // own newline.
                    if (!TextUtils.isEmpty(logText) && outputStream != null) {
                        try {
                            logText += "\n";
                            outputStream.write(logText.getBytes());
                            outputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } while (!stopRequested || !queue.isEmpty());

                // From here on enqueueLog rejects new lines, and the stream is closed.
                running = false;
                stopRequested = true;
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
