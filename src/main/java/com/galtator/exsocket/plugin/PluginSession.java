/*
 * Owns one accepted local socket and splits it across two threads: SessionSender drains a queue of
 * EngineMessage objects and writes each as a length-prefixed marshalled parcel, while
 * SessionReceiver reads frames of the same shape, unmarshalls each into a Parcel and turns
 * recognised ones into Handler messages. Both threads start in the constructor, so a session is
 * live as soon as it exists. The receiver attaches its owning session to a what-9 registration so
 * the server can store it. close shuts the socket and flags both threads to stop.
 */
package com.galtator.exsocket.plugin;

import android.net.LocalSocket;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;

import com.galtator.exsocket.engine.EngineMessage;
import com.galtator.exsocket.utils.ExLog;
import com.galtator.exsocket.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class PluginSession implements Closeable{

    private LocalSocket socket;
    private SessionSender sender;
    private SessionReceiver receiver;
    private String sessionName;


    public PluginSession(LocalSocket socket, Handler handler, String sessionName) {
        this.socket = socket;
        this.sender = new SessionSender(socket);
        this.sessionName = sessionName;
        // PluginServer always passes the same tag, so every session's threads share these names.
        new Thread(sender, "PluginSender-" + sessionName).start();
        receiver = new SessionReceiver(socket, handler, this);
        new Thread(receiver, "PluginReceiver-" + sessionName).start();
    }

    /**
     * Never blocks on I/O; messages are written later by the sender thread in FIFO order.
     */
    public void send(EngineMessage engineMessage) {
        sender.enqueue(engineMessage);
    }

    @Override
    public void close() throws IOException {
        if(PluginServer.isDebugLog()){
            ExLog.d("exvmosplugin", "session close ");
        }
        // The receiver checks its stopped flag only between frames, so a receiver blocked in read
        // ends through this socket close rather than through the flag.
        IoUtils.close(socket);
        IoUtils.close(sender);
        IoUtils.close(receiver);

    }





















    public static class SessionSender implements Closeable, Runnable {

        private boolean stopped = false;
        private LocalSocket socket;
        /**
         * Unbounded, so put does not wait for space; it fails only if the calling thread is
         * interrupted, in which case the message is not queued.
         */
        private LinkedBlockingQueue<EngineMessage> queue = new LinkedBlockingQueue<>();
        /**
         * Reused for every frame; only the sender thread touches it.
         */
        private byte[] header = new byte[4];

        public SessionSender(LocalSocket socket) {
            this.socket = socket;
        }

        public void enqueue(EngineMessage engineMessage) {
            try {
                queue.put(engineMessage);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            OutputStream out = null;
            try {
                out = socket.getOutputStream();
                EngineMessage take;
                while (!stopped) {
                    // The inner loop is left only when a message is taken after stopped is set,
                    // and the outer condition then fails as well.
                    while (true) {
                        take = queue.take();
                        if (take == null || stopped) {
                            break;
                        }
                        // each frame is a 4-byte big-endian length followed by the parcel bytes
                        byte[] data = take.parcel.marshall();
                        header[0] = (byte) ((data.length >> 24) & 0xff);
                        header[1] = (byte) ((data.length >> 16) & 0xff);
                        header[2] = (byte) ((data.length >> 8) & 0xff);
                        header[3] = (byte) (data.length & 0xff);
                        // Header and body are written separately; a failure on either goes to the
                        // catch and ends the thread.
                        out.write(header);
                        out.write(data);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                // Runs on both the normal stop and the error path.
                IoUtils.close(out);
                if(PluginServer.isDebugLog()){
                    ExLog.d("exvmosplugin", "session Sender close ");
                }
            }

        }

        @Override
        public void close() throws IOException {
            // Set before the wake-up message is queued so the woken thread sees it and exits
            // without writing that message.
            stopped = true;
            // wakes the sender thread blocked on the queue
            enqueue(new EngineMessage(0));
        }
    }


    public static class SessionReceiver implements Closeable, Runnable {

        /**
         * Checked only between frames, not during a blocking read.
         */
        private boolean stopped = false;
        private LocalSocket socket;
        private Handler handler;
        /**
         * Handed back in what-9 maps so the server stores the session that owns this receiver.
         */
        private PluginSession session;

        public SessionReceiver(LocalSocket socket, Handler handler, PluginSession session) {
            this.socket = socket;
            this.handler = handler;
            this.session = session;
        }

        @Override
        public void run() {
            InputStream in = null;
            try {
                in = socket.getInputStream();
                while (!stopped) {
                    // null means end of stream, a read failure mid-frame, or a negative length;
                    // each ends the loop.
                    byte[] buff = readFrame(in);
                    if (buff != null) {
                        final Parcel obtain = Parcel.obtain();
                        obtain.unmarshall(buff, 0, buff.length);
                        // unmarshall leaves the read position at the end of the data, so it is
                        // reset before reading fields.
                        obtain.setDataPosition(0);
                        dispatchParcel(obtain);
                        // Recycled after dispatch; readMessage has already copied all values into
                        // the map, which holds no reference to the Parcel.
                        obtain.recycle();
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(in);
                if(PluginServer.isDebugLog()){
                    ExLog.d("exvmosplugin", "session DataReceiver close ");
                }
            }

        }

        /**
         * Only protocol 0 frames are parsed and others are skipped; an exception from readMessage
         * is caught per frame, so one malformed frame does not end the receiver.
         */
        private void dispatchParcel(Parcel obtain) {
            int protocal = obtain.readInt();
            if (protocal == 0) {
                try {
                    readMessage(obtain, protocal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Frame layout after the protocol int is an int what, a string serial, then fields that
         * depend on what, read in the writer's order: action, romId, data for 15; romId,
         * processName for 9. Any other what still posts a message with an empty map, which the
         * server callback ignores.
         */
        private void readMessage(Parcel obtain, int protocal) throws Exception {
            int what = obtain.readInt();
            String serial = obtain.readString();
            Message message = handler.obtainMessage();
            message.what = what;
            Map map = new HashMap();
            switch (what) {
                case 15:
                    map.put("action", obtain.readInt());
                    map.put("romId", obtain.readInt());
                    map.put("serial", serial);
                    String data = obtain.readString();
                    map.put("data", data);
                    break;
                case 9:
                    int romId = obtain.readInt();
                    String processName = obtain.readString();
                    map.put("romId", romId);
                    map.put("processName", processName);
                    map.put("session", session);
                    break;
            }
            message.obj = map;
            // Delivered on the looper of the handler this receiver was given, which is the
            // server's messageHandler.
            message.sendToTarget();
        }

        // reads one frame: a 4-byte big-endian length, then that many bytes; null at end of stream
        private byte[] readFrame(InputStream in) throws IOException {

            byte[] lenbuff = new byte[4];
            int needRead = 4;
            int offset = 0;
            while (true) {
                // A read may return fewer bytes than asked, so the loop accumulates until all 4
                // header bytes are in.
                int read = in.read(lenbuff, offset, needRead);
                if (read < 0) {
                    if(PluginServer.isDebugLog()){
                        ExLog.d("exvmosplugin", "length read fail");
                    }

                    return null;
                }
                offset += read;
                needRead -= read;
                if (needRead <= 0) {
                    break;
                }
            }
            // Example: bytes 00 00 20 00 give 8192.
            int length = (lenbuff[0] & 0xFF) << 24 |
                    (lenbuff[1] & 0xFF) << 16 |
                    (lenbuff[2] & 0xFF) << 8 |
                    (lenbuff[3] & 0xFF);
            // A first byte of 0x80 or higher sets the sign bit and produces a negative length.
            if (length < 0) {
                if(PluginServer.isDebugLog()){
                    ExLog.d("exvmosplugin", "length invalid");
                }
                return null;
            }
            // the buffer grows with the bytes actually received rather than the announced length
            byte[] chunk = new byte[Math.min(length, 8192)];
            ByteArrayOutputStream data = new ByteArrayOutputStream(chunk.length);
            int needReadData = length;
            while (needReadData > 0) {

                int read = in.read(chunk, 0, Math.min(needReadData, chunk.length));
                if (read < 0) {
                    if(PluginServer.isDebugLog()){
                        ExLog.d("exvmosplugin", "data read fail");
                    }
                    return null;
                }
                data.write(chunk, 0, read);
                needReadData -= read;
            }
            return data.toByteArray();
        }

        @Override
        public void close() throws IOException {
            // Takes effect only once the current readFrame returns.
            stopped = true;
        }
    }


}
