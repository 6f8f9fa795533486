/*
 * Unpacks zip archives one at a time on a background worker. Callers run initExecutor once, then
 * call startTransfer with a "source;target" string. Each request becomes a TransferRunner that
 * notifies the shared TransferListener on start, runs extract, and reports its result code. The
 * single instance holds the executor and the listener that every run reads.
 */
package com.galtator.exsocket.sample.rom;

import android.util.ArrayMap;

import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.utils.ExLog;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ArchiveExtractor {
    private static ArchiveExtractor instance;

    public static ArchiveExtractor getInstance() {
        if (instance == null) {
            instance = new ArchiveExtractor();
        }
        return instance;
    }

    private ArrayMap<String, String> pathMap = new ArrayMap<>();

    private TransferListener transferListener;
    private ThreadPoolExecutor executor;

    public void initExecutor() {
        int cores = Runtime.getRuntime().availableProcessors();
        // One core thread, one maximum thread and an unbounded queue, so archives are extracted
        // strictly in the order they were submitted.
        executor = new ThreadPoolExecutor(1,
                1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * @param filePath 压缩包路径
     */
    public void startTransfer(String filePath) {
        // executor is only created in initExecutor, so that method must have run before this one.
        if (!executor.isShutdown()) {
            TransferRunner runner = new TransferRunner(filePath);
            executor.execute(runner);
        }
    }

    class TransferRunner implements Runnable {
        private String filePath;
        private String label;

        public TransferRunner(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void run() {
            try {
                if (ExConstants.DEBUG_LOG) {
                    ExLog.d("exvmosR", "TransferRunner " + filePath + " mTransferListener = " + transferListener);
                }
                if (transferListener != null) {
                    transferListener.onTransferStarted(filePath);
                }
                // transferListener is read when the runner executes, so a listener set after
                // startTransfer still gets callbacks for requests already queued.
                int result = extract(filePath);
                if (transferListener != null) {
                    transferListener.onTransferFinished(result, filePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits the string at ';' into archive path and target path and unzips into the target's
     * parent directory. For example, "/a/x.zip;/b/out/x" extracts into /b/out and returns 2, while
     * an exception from unzip returns -2. A string with no ';' throws before the try, which run
     * catches, so onTransferStarted fires but onTransferFinished does not.
     */
    private int extract(String source) {
        //mSourceFile;mTargetFile
        String[] paths = source.split(";");
        File sourceFile = new File(paths[0]);
        File targetFile = new File(paths[1]);
        try {
            ZipUtils2.unzip(sourceFile, targetFile.getParentFile(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
        return 2;

    }

    /**
     * 传输结果监听
     */
    public interface TransferListener {
        void onTransferStarted(String filePath);

        void onTransferFinished(int code, String filePath);
    }

    public void setTransferListener(TransferListener transferListener) {
        this.transferListener = transferListener;
    }
}
