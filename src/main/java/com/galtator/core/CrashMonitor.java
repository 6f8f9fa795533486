/*
 * Listens on a per-VM local server socket for crash reports from inside the VM. Each message is
 * parsed as an app crash, an ANR or a native crash. Each report goes to the optional CrashListener
 * and to EngineEventDispatcher as event 1008, with a Bundle holding crash_type, stack_trace and
 * process_name. start runs the accept loop on the given executor and hands each accepted
 * connection to a new CrashSocketReader on the same executor. stop clears and closes the server
 * socket, which ends that loop. Readers read the outer listener field when a message arrives, so a
 * listener set later misses earlier messages, though the dispatcher event still fires for them.
 */
package com.galtator.core;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Bundle;

import com.galtator.env.VMOSEnvironment;
import com.galtator.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 闪退state检测
 */
class CrashMonitor {

    /**
     * Written by start's worker thread and cleared by stop on another thread; volatile lets the
     * accept loop see the null and exit.
     */
    private volatile LocalServerSocket serverSocket;
    public final static String SOCKET_NAME_SUFFIX = "LOONG_SOCKET_NAME";
    private static CrashMonitor instance;

    /**
     * Lazily creates one shared instance; synchronized so two concurrent first calls cannot build
     * two monitors.
     */
    public static synchronized CrashMonitor getInstance() {
        if (instance == null) {
            instance = new CrashMonitor();
        }
        return instance;
    }

    private CrashListener listener;
    /**
     * Set by start and copied into each reader when its connection is accepted.
     */
    private int vmId;
    /**
     * Holds only the most recently accepted reader, and that is the one stop closes.
     */
    private CrashSocketReader crashReader;

    public void setListener(CrashListener listener) {
        this.listener = listener;
    }

    /**
     * 开始
     * @param vmId 虚拟机ID
     */
    public void start(ExecutorService executorService, final int vmId) {
        this.vmId = vmId;
        // Runs the bind-and-accept loop on the executor so start returns at once. The same
        // executor later runs every reader, so it needs a thread for the loop plus one for each
        // open connection.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The socket name joins a prefix, the formatted VM id, a colon and
                    // SOCKET_NAME_SUFFIX, so each VM gets its own socket. If binding fails,
                    // serverSocket stays null and the loop below returns at once.
                    serverSocket = new LocalServerSocket("vmos" + VMOSEnvironment.formatVmId(vmId) + ":" + CrashMonitor.SOCKET_NAME_SUFFIX);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                while (true) {
                    try {
                        LocalServerSocket server;
                        // Re-reads the volatile field on each pass, so the loop ends as soon as
                        // stop has set it to null.
                        while ((server = serverSocket) != null) {
                            // Blocks until a reporting process connects; when stop closes the
                            // socket, accept throws IOException instead.
                            final LocalSocket localSocket = server
                                    .accept();
                            crashReader = new CrashSocketReader(localSocket, CrashMonitor.this.vmId);
                            executorService.execute(crashReader);
                        }
                    } catch (IOException e) {
                        // An accept failure goes back to the null check: after stop this exits,
                        // otherwise accepting resumes on the same socket.
                        continue;
                    }
                    // Reached only when serverSocket is null, which ends the task.
                    return;
                }
            }
        });
    }

    public void stop() {
        // Clears the field before closing, so the accept loop, woken by the close, finds null and
        // returns instead of accepting again.
        LocalServerSocket socket = serverSocket;
        serverSocket = null;
        if (socket != null)
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        if (crashReader != null)
            crashReader.close();
    }


    /**
     * Reads messages from one connection and dispatches them; the executor calls run directly
     * rather than through Thread.start.
     */
    private class CrashSocketReader extends Thread {
        LocalSocket socket;
        int vmId;
        InputStream input;
        private final String TAG = "SocketForError";
        /**
         * Cleared by close so the read loop stops after its current pass.
         */
        boolean running = true;

        public CrashSocketReader(LocalSocket socket, int vmId) {
            this.socket = socket;
            this.vmId = vmId;
            try {
                this.input = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        /**
         * Stops the loop and closes socket and stream. A read blocked in run then fails, and the
         * catch there calls close again, repeating the closes with their errors ignored.
         */
        public void close() {
            running = false;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            int firstByte;
            try {
                while (running) {
                    // A blocking single-byte read marks the start of a message; -1 means the peer
                    // closed, and the else branch ends the reader.
                    if ((firstByte = input.read()) >= 0) {
                        int avaCount;
                        try {
                            // The 50 ms pause lets the rest of the message arrive so available()
                            // can count it; bytes arriving after the pause are read in a later
                            // pass as a separate message.
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        avaCount = input.available();
                        // One extra slot holds the byte already read: with 9 bytes available the
                        // buffer is 10 bytes, with the first byte at index 0 and the rest from
                        // index 1.
                        byte[] buffer = new byte[avaCount + 1];
                        buffer[0] = (byte) firstByte;
                        if (input.read(buffer, 1, avaCount) < 0) {
                            socket.close();
                            return;
                        }

                        // Decodes as UTF-8 and hands the whole text to handleMessage, which looks
                        // for the tags anywhere in it.
                        String messageRead = new String(buffer, StandardCharsets.UTF_8);
                        handleMessage(messageRead);
                    } else {
                        socket.close();
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure, including the IOException from a close on another thread, ends the
                // reader after closing it.
                close();
            }

        }

        /**
         * Each tag selects a branch in handleMessage, and the paired code goes to the listener:
         * 101 for an app crash, 102 for an ANR, 103 for a native crash.
         */
        static final String CRASH_TAG = "VMOS_APP_CRASH";
        static final String CRASH_CODE = "101";
        static final String ANR_TAG = "VMOS_APP_ANR";
        static final String ANR_CODE = "102";
        static final String NATIVE_CRASH_TAG = "VMOS_APP_NATIVE_CRASH";
        static final String NATIVE_CRASH_CODE = "103";

        /**
         * Canonicalizes both paths, which resolves '..' and symbolic links, and requires the file
         * path to start with the root plus a separator. The added separator keeps a sibling root
         * such as vm10 from matching vm1. An IOException counts as outside.
         */
        private boolean isInVmRoot(File file) {
            try {
                String root = new File(VMOSEnvironment.getVmRootDir(vmId), ".").getCanonicalPath();
                if (!root.endsWith(File.separator)) {
                    root += File.separator;
                }
                return file.getCanonicalPath().startsWith(root);
            } catch (IOException e) {
                return false;
            }
        }


        /**
         * 处理来自虚拟机不同应用消息
         */
        private void handleMessage(String crash) {
            // App crash text is tag text, '##', process name, '##', stack trace. Example:
            // 'X##com.a##trace' gives offset 1 and end 8, so the process is 'com.a' and the trace
            // is 'trace'. With fewer than two '##' markers end is -1 and nothing is reported.
            if (crash.contains(CRASH_TAG)) {
                int offset = crash.indexOf("##");
                int end = crash.indexOf("##", offset + 2);
                if (end != -1) {
                    String processName = crash.substring(offset + 2, end);

                    // The listener is called first; the dispatcher event follows whether or not a
                    // listener is set.
                    if (listener != null) {
                        listener.onCrash(CRASH_CODE, crash.substring(end + 2),
                                processName,
                                vmId);
                    }
                    final Bundle result = new Bundle();
                    result.putString("crash_type", "app");
                    result.putString("stack_trace", crash.substring(end + 2));
                    result.putString("process_name", processName);
                    EngineEventDispatcher.notifySuccess(1008, result);
                }
            } else if (crash.contains(ANR_TAG)) {
                // ANR text carries three '##'-separated fields after the tag text: process name,
                // trace file path, and a reason that runs to the end. If any marker is missing,
                // the message is dropped.
                String processName, traceFile, reason;
                int offset = crash.indexOf("##");
                if (offset != -1) {
                    int end = crash.indexOf("##", offset + 2); // pname
                    if (end != -1) {
                        int end2 = crash.indexOf("##", end + 2); // trace_file
                        if (end2 != -1) {
                            reason = crash.substring(end2 + 2); // reason
                            processName = crash.substring(offset + 2, end);
                            traceFile = crash.substring(end + 2, end2);
                            // Only absolute paths are read. They are resolved beneath the VM root
                            // directory and read only if they stay inside that root after
                            // canonicalization, exist, and are under 1 MiB (1048576 bytes).
                            if (traceFile.startsWith("/")) {
                                File tombFile = new File(VMOSEnvironment.getVmRootDir(vmId), traceFile);
                                String content = null;
                                if (isInVmRoot(tombFile) && tombFile.exists() && tombFile.length() < 1024 * 1024) {
                                    try {
                                        content = FileUtils.readFileToString(tombFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The trace text is appended after a divider line; if the file
                                    // was not read, the reason alone is reported.
                                    reason += "\n------------------------------------anr trace content------------------------------------\n";
                                    reason += content;
                                }
                            }
                            if (listener != null)
                                listener.onCrash(ANR_CODE, reason, processName,
                                        vmId);
                            final Bundle result = new Bundle();
                            result.putString("crash_type", "anr");
                            result.putString("stack_trace", reason);
                            result.putString("process_name", processName);
                            EngineEventDispatcher.notifySuccess(1008, result);
                        }
                    }
                }

            } else if (crash.contains(NATIVE_CRASH_TAG)) {
                // Native crash text holds only a tombstone path after the first '##'; the process
                // name is taken from the tombstone itself.
                int offset = crash.indexOf("##");
                if (offset != -1) {
                    String traceFile = crash.substring(offset + 2);
                    String content = null;
                    if (traceFile.startsWith("/")) {
                        File tombFile = new File(VMOSEnvironment.getVmRootDir(vmId), traceFile);
                        // Uses the same absolute-path, inside-root, exists and under-1-MiB checks
                        // as the ANR branch.
                        if (isInVmRoot(tombFile) && tombFile.exists() && tombFile.length() < 1024 * 1024) {
                            try {
                                content = FileUtils.readFileToString(tombFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Captures the name after '>>> ' up to a colon or whitespace, so '>>>
                            // com.example.app <<<' yields 'com.example.app'. The pattern is
                            // compiled again for every message.
                            Pattern pattern = Pattern.compile(">>> ([\\.a-zA-Z0-9_]+)[:\\s]");
                            if (content != null) {
                                Matcher matcher = pattern.matcher(content);
                                // With no match nothing is reported at all, so a tombstone without
                                // such a line produces no listener call and no event.
                                if (matcher.find()) {
                                    content = "------------------------------------tombstone content------------------------------------\n" + content;
                                    if (listener != null)
                                        listener.onCrash(NATIVE_CRASH_CODE, content,
                                                matcher.group(1),
                                                vmId);
                                    final Bundle result = new Bundle();
                                    result.putString("crash_type", "native");
                                    result.putString("stack_trace", content);
                                    result.putString("process_name", matcher.group(1));
                                    EngineEventDispatcher.notifySuccess(1008, result);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
