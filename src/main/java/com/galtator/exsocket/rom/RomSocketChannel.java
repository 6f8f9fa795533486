/*
 * Runs a framed, two-way message channel over either a TCP socket or an Android local socket. Each
 * frame is a 4-byte big-endian length followed by a marshalled Parcel. A sender thread drains
 * requestQueue and writes frames. It records every tracked request in pendingRequests under its
 * serial. A receiver thread reads frames and branches on the leading type int into solicited
 * replies, unsolicited events or unsolicited queries. It turns each into an ExProtocolMessage and
 * puts it on the caller's responseQueue. The two threads share pendingRequests, which is only
 * touched under its own lock, and pongCount, which is guarded by pongLock.
 */
package com.galtator.exsocket.rom;

import android.net.LocalSocket;
import android.os.Build;
import android.os.Parcel;
import android.system.Os;
import android.util.ArrayMap;

import com.galtator.exsocket.ArgsParcel;
import com.galtator.exsocket.protocol.ExProtocolMessage;
import com.galtator.exsocket.utils.ExLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import static com.galtator.exsocket.ExConstants.DEBUG_LOG;

/**
 * Both streams come from the TCP socket when it is non-null and from the local socket otherwise.
 * The same choice is made again when opening an installed file descriptor.
 */
public class RomSocketChannel {
    private static final String TAG = "exvmosR";
    /**
     * Chunk size for frame payload reads, and the upper bound on the initial capacity of the frame
     * accumulator.
     */
    static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Consecutive heartbeat timeouts since the last pong: onPong resets it to zero, and
     * countPongTimeout raises it.
     */
    int pongCount;
    private String tag;
    private LocalSocket localSocket;
    /**
     * Requests written but not yet answered, keyed by serial. ArrayMap is not thread-safe, so
     * every access synchronizes on this map.
     */
    private ArrayMap<String, RomMessage> pendingRequests = new ArrayMap<>();
    private Thread senderThread;
    private SenderTask senderTask;
    private Thread receiverThread;
    private ReceiverTask receiverTask;
    /**
     * Unbounded, so put never blocks. This lets the receiver thread enqueue replies without
     * waiting on the sender.
     */
    private LinkedBlockingQueue<RomMessage> requestQueue = new LinkedBlockingQueue<>();
    /**
     * Owned by the caller and shared with it; close clears it, which drops any responses the
     * caller has not yet taken.
     */
    private LinkedBlockingQueue<Object> responseQueue;
    /**
     * Sent in the hello message and stamped on every query-derived ExProtocolMessage.
     */
    private int clientId = 1;
    /**
     * Both worker loops check this flag; close sets it to false.
     */
    private boolean running = true;
    private final Object pongLock = new Object();
    private Socket socket;

    /**
     * Fields are assigned before either thread starts, so both tasks see them. The threads start
     * at once, so the sender writes the hello as soon as it gets the output stream.
     */
    public RomSocketChannel(LocalSocket localSocket, Socket socket, String tag, LinkedBlockingQueue responseQueue, int clientId) {
        this.clientId = clientId;
        this.responseQueue = responseQueue;
        this.tag = tag;
        this.localSocket = localSocket;
        this.socket = socket;
        senderTask = new SenderTask();
        senderThread = new Thread(senderTask, "ExSender " + tag);
        senderThread.start();
        receiverTask = new ReceiverTask();
        receiverThread = new Thread(receiverTask, "ExReceiver " + tag);
        receiverThread.start();
    }

    /**
     * Only the sender is interrupted, which breaks its blocking take. The receiver stops when
     * closing the sockets makes its blocked read fail or reach end of stream. Any exception from
     * the clears or closes is printed, and the remaining steps in the try are skipped.
     */
    public void close() {
        running = false;
        senderThread.interrupt();
        try {
            if (requestQueue != null) {
                requestQueue.clear();
            }
            if (responseQueue != null) {
                responseQueue.clear();
            }
            if (pendingRequests != null) {
                pendingRequests.clear();
            }
            if (localSocket != null) {
                localSocket.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from any thread, including the receiver thread (see parseQueryTestResponse);
     * messages are written in the order they are queued.
     */
    public void enqueueRequest(RomMessage romMessage) {
        try {
            requestQueue.put(romMessage);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a type 9 message whose parcel carries clientId. It is queued from the sender thread
     * before that thread's loop starts, so only messages queued earlier go out before it.
     */
    private void sendHello() {
        RomMessage RILRequest = new RomMessage(9);
        RILRequest.mParcel.writeInt(clientId);
        enqueueRequest(RILRequest);
    }

    /**
     * Atomic lookup-and-remove, so a reply and a heartbeat timeout for the same serial cannot both
     * claim the request. Returns null if the serial was never registered or was already claimed.
     */
    private RomMessage findAndRemoveRequest(String serial) {
        RomMessage rr = null;
        synchronized (pendingRequests) {
            if (DEBUG_LOG) {
                ExLog.d(TAG, tag + "findAndRemoveRequestFromList " + serial + " in " + pendingRequests);
            }
            rr = pendingRequests.get(serial);
            if (rr != null) {
                pendingRequests.remove(serial);
            }
        }
        if (DEBUG_LOG) {
            ExLog.d(TAG, tag + " find " + serial + " as  " + rr + ",remove from " + pendingRequests);
        }
        return rr;
    }

    /**
     * Returns one frame's payload, or null on end of stream in either the header or the body. The
     * caller treats null as the end of the connection.
     */
    private byte[] readFrame(InputStream ins) throws IOException {
        int messageLength;
        byte[] buffer;

        /*
         * Read the first four bytes, a big-endian 32-bit int
         * holding the length of the message.
         */

        int countRead;
        int offset;
        int remaining;
        buffer = new byte[4];
        offset = 0;

        remaining = buffer.length;
        // read may return fewer bytes than asked, so the loop accumulates until all four header
        // bytes are in.
        do {
            countRead = ins.read(buffer, offset, remaining);
            if (countRead < 0) {
                if (DEBUG_LOG) {
                    ExLog.d(TAG, tag + " Hit EOS reading message length");
                }
                return null;
            }
            offset += countRead;
            remaining -= countRead;
        } while (remaining > 0);
        // Example: header bytes 00 00 01 2C give 0x12C, so the body is 300 bytes.
        messageLength = ((buffer[0] & 0xff) << 24)
                | ((buffer[1] & 0xff) << 16)
                | ((buffer[2] & 0xff) << 8)
                | (buffer[3] & 0xff);
        // A header whose first byte has the top bit set decodes to a negative int. The IOException
        // propagates out of ReceiverTask.run and ends the receiver.
        if (messageLength < 0) {
            throw new IOException("Invalid message length " + messageLength);
        }
        // Capping the initial capacity at 8 KiB keeps a large announced length from allocating
        // everything up front; the stream grows as data actually arrives.
        ByteArrayOutputStream frame = new ByteArrayOutputStream(Math.min(messageLength, BUFFER_SIZE));
        buffer = new byte[BUFFER_SIZE];
        remaining = messageLength;

        // Example: a 20000-byte body is read in requests of at most 8192, 8192 and 3616 bytes.
        // Each short read just shrinks the next request, and a length of zero skips the loop and
        // yields an empty array.
        while (remaining > 0) {
            countRead = ins.read(buffer, 0, Math.min(remaining, buffer.length));
            if (countRead < 0) {
                if (DEBUG_LOG) {
                    ExLog.d(TAG, tag + " Hit EOS reading message.  messageLength=" + messageLength
                            + " remaining=" + remaining);
                }
                return null;
            }
            frame.write(buffer, 0, countRead);
            remaining -= countRead;
        }

        return frame.toByteArray();
    }

    /**
     * The first int of each frame selects the handler: 1 for unsolicited, 3 for unsolicited query
     * and 0 for solicited. Any other type is ignored without reading the rest of the parcel.
     */
    private void dispatchPacket(Parcel p) {
        int type = p.readInt();
        if (DEBUG_LOG) {
            ExLog.d(TAG, tag + " processResponse type: " + type);
        }
        if (type == 1) {
            processUnsolicited(p, type);
        } else if (type == 3) {
            processUnsolicitedQuery(p, type);
        } else if (type == 0) {
            processSolicited(p, type);
        }
    }

    /**
     * Any pong resets the counter, whatever its serial.
     */
    public void onPong(String serial) {
        synchronized (pongLock) {
            pongCount = 0;
            if (DEBUG_LOG) {
                ExLog.d(TAG, "processHeartBeat " + serial + " pong mPongCount " + pongCount);
            }
        }
    }

    /**
     * The count is raised only if the serial was still pending; if a reply already removed it, the
     * timeout does not count. Example: two timeouts in a row with no pong give 2, and the check
     * below logs.
     */
    public int countPongTimeout(String serial) {
        RomMessage request = findAndRemoveRequest(serial);
        if (request != null) {
            synchronized (pongLock) {
                pongCount++;
                if (pongCount >= 2) {
                    if (DEBUG_LOG) {
                        ExLog.d(TAG, "pong timeout too many times, to close sokcet, and reconnect");
                    }
                }
            }
        }
        // Returns the current count so the caller can decide whether to reconnect.
        return pongCount;
    }

    /**
     * Shuts down both directions before closing each socket, and nulls each field in finally even
     * if a step throws. Later calls then skip sockets already handled.
     */
    public void closeSockets() {
        if (localSocket != null) {
            try {
                localSocket.shutdownOutput();
                localSocket.shutdownInput();
                localSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                localSocket = null;
            }
        }
        if (socket != null) {
            try {
                socket.shutdownOutput();
                socket.shutdownInput();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
    }

    /**
     * Handles the reply to an earlier request.
     *
     * @return the matching pending request, or null
     */
    private RomMessage processSolicited(Parcel p, int reponseSeq) {
        // Stays null unless a branch below produces a message; only a non-null result is queued.
        Object ret = null;
        // A solicited reply carries the request serial first and an error int next; it has no
        // response code of its own.
        String sn = p.readString();
        int error = p.readInt();
        if (DEBUG_LOG) {
            ExLog.d(TAG, tag + " processSolicited serial: " + sn + ",error:" + error);
        }
        RomMessage rr = findAndRemoveRequest(sn);
        if (rr == null && DEBUG_LOG) {
            ExLog.d(TAG, tag + "Unexpected solicited response! sn: "
                    + sn + " error: " + error);
        }
        // Parsing runs when the error is zero, or when the peer still sent payload after a
        // non-zero error. The branch is picked by the code of the original request, not by
        // anything in the reply.
        if (error == 0 || p.dataAvail() > 0) {
            try {
                if (DEBUG_LOG) {
                    ExLog.d(TAG, "processSolicited " + rr.mRequest);
                }
                // Request 8 yields a payload-free message carrying the serial and error. Request
                // 25 is only logged and yields nothing. Any other request code yields nothing
                // either. An exception here leaves ret null, so nothing is queued.
                switch (rr.mRequest) {
                    case 8: {
                        ret = buildSolicitedResponse(reponseSeq, rr.mRequest, sn, error, p);
                        break;
                    }
                    case 25: {
                        ret = parseTestResponse(p);
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        }
        if (ret != null) {
            try {
                responseQueue.put(ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return rr;
    }

    /**
     * The parcel is not read; the response slot is -1 because a solicited reply is identified by
     * its request code.
     */
    private Object buildSolicitedResponse(int reponseSeq, int request, String sn, int errorCode, Parcel p) {
        return new ExProtocolMessage(reponseSeq, -1, request, sn, errorCode, null, -1, -1);
    }

    /**
     * Consumes an int and a string for logging only; returning null keeps this reply off
     * responseQueue.
     */
    private Object parseTestResponse(Parcel p) {
        int data = p.readInt();
        String txt = p.readString();
        if (DEBUG_LOG) {
            ExLog.d(TAG, data + " responseTest " + txt);
        }
        return null;
    }

    /**
     * Unsolicited events have no serial in the frame, so every handler here tags its message with
     * serial "0". Any code without its own case falls into the default, which expects an
     * ArgsParcel carrying a description.
     */
    private void processUnsolicited(Parcel p, int responseSeq) {
        Object ret = null;
        int response = p.readInt();
        if (DEBUG_LOG) {
            ExLog.d(TAG, " processUnsolicited response " + response);
        }
        try {
            // Code -25 is log-only. Codes 1 and 16 carry no payload, so their handlers do not read
            // the parcel. All other cases read one ArgsParcel and keep mDesc, and the 48–55 group
            // also keeps mNum.
            switch (response) {
                case -25: {
                    ret = parseUnsolTestResponse(p);
                    break;
                }
                case 48:
                case 49:
                case 51:
                case 54:
                case 55: {
                    ret = parseUnsolDescResponse(responseSeq, response, p);
                    break;
                }
                case 22: {
                    ret = parseDescResponse(responseSeq, response, "0", p);
                    break;
                }
                case 10: {
                    ret = parseDescSimpleResponse(responseSeq, response, "0", p);
                    break;
                }
                case 1: {
                    ret = parseNullDataResponse(responseSeq, response, "0", p);
                    break;
                }
                case 17: {
                    ret = parseDescAltResponse(responseSeq, response, "0", p);
                    break;
                }
                case 16: {
                    ret = parseNullDescResponse(responseSeq, response, "0", p);
                    break;
                }
                default: {
                    ret = parseDescDefaultResponse(responseSeq, response, "0", p);
                    break;
                }
            }
        } catch (Exception ex) {

        }
        if (ret != null) {
            try {
                responseQueue.put(ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads one ArgsParcel with the loader of ArgsParcel's class, because Parcel needs a loader
     * that can find the concrete Parcelable class.
     */
    private Object parseDescResponse(int responseSeq, int response, String sn, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        return new ExProtocolMessage(responseSeq, response, -1, sn, 0,
                argsParcel.mDesc, -1, -1);
    }

    private Object parseDescAltResponse(int responseSeq, int response, String sn, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        return new ExProtocolMessage(responseSeq, response, -1, sn, 0,
                argsParcel.mDesc, -1, -1);
    }

    /**
     * Nothing is read from the parcel; the message carries only sequence, code and serial.
     */
    private Object parseNullDescResponse(int responseSeq, int response, String sn, Parcel p) {
        return new ExProtocolMessage(responseSeq, response, -1, sn, 0,
                null, -1, -1);
    }

    /**
     * Consumes an int and a string for logging; returning null means nothing is queued.
     */
    private Object parseUnsolTestResponse(Parcel p) {
        int data = p.readInt();
        String txt = p.readString();
        if (DEBUG_LOG) {
            ExLog.d(TAG, " responseUnsilTest data " + data + " txt " + txt);
        }
        return null;
    }

    /**
     * Unlike unsolicited events, a query carries its own serial after the response code. The
     * handlers copy that serial and stamp clientId on the message so the caller can route its
     * answer. Codes without a case produce nothing.
     */
    private void processUnsolicitedQuery(Parcel p, int responseSeq) {
        Object ret = null;
        int response = p.readInt();
        // The serial must be read before the switch, because every handler expects the parcel to
        // be positioned at its ArgsParcel.
        String sn = p.readString();
        if (DEBUG_LOG) {
            ExLog.d(TAG, " processUnsolicitedQuerry response " + response + ",serial:" + sn);
        }
        try {
            switch (response) {
                case 23: {
                    ret = parseLaunchAppResponse(responseSeq, response, sn, p);
                    break;
                }
                case 41: {
                    ret = parseRomIntentFromJsonResponse(responseSeq, response, sn, p);
                    break;
                }
                case 36: {
                    ret = parseRomIntentResponse(responseSeq, response, sn, p);
                    break;
                }
                case 3: {
                    ret = parseInstallApkResponse(responseSeq, response, sn, p);
                    break;
                }
                case 13: {
                    ret = parseUninstallApkResponse(responseSeq, response, sn, p);
                    break;
                }
                case 39: {
                    ret = parseUninstallStatusResponse(responseSeq, response, sn, p);
                    break;
                }
                case -26: {
                    ret = parseQueryTestResponse(sn, p);
                    break;
                }
                case 2: {
                    ret = parseReadRomPkgListResponse(responseSeq, response, sn, p);
                    break;
                }
                case 118: {
                    ret = parseReadRomPkgResponse(responseSeq, response, sn, p);
                    break;
                }
                case 38:
                case 59:
                case 61: {
                    ret = parseReadDisplayInfoResponse(responseSeq, response, sn, p);
                    break;
                }
                case 4: {
                    ret = parseQueryFilesByTypeResponse(responseSeq, response, sn, p);
                    break;
                }
                case 5: {
                    ret = parseQueryFilesByLikeResponse(responseSeq, response, sn, p);
                    break;
                }
                case 6: {
                    ret = parseSetPropertyResponse(responseSeq, response, sn, p);
                    break;
                }
                case 16:
                case 44:
                case 45:
                case 46:
                case 47:
                case 50:
                case 52:
                case 53: {
                    ret = parseDescEventResponse(responseSeq, response, sn, p);
                    break;
                }
                case 43: {
                    ret = parseStringParamsResponse(responseSeq, response, sn, p);
                    break;
                }
                case 29: {
                    ret = parseQueryInstallQueueResponse(responseSeq, response, sn, p);
                    break;
                }
            }
        } catch (Exception ex) {
        }
        // An exception in any handler leaves ret null, so a malformed query is dropped without
        // reaching responseQueue.
        if (ret != null) {
            try {
                responseQueue.put(ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps mDesc in the description slot and mEvent in the next slot. The same shape is used by
     * the rom-intent, desc-event and string-params handlers below.
     */
    private Object parseLaunchAppResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsolQueryLaunchApp " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, argsParcel.mEvent, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseRomIntentResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsolStartRomIntent " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, argsParcel.mEvent, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseRomIntentFromJsonResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseStartRomIntentFromJson " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, argsParcel.mEvent, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseDescEventResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseDesc " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, argsParcel.mEvent, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseStringParamsResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseStringParams " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, argsParcel.mEvent, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    /**
     * The only handler that fills both trailing slots: mNum goes in the slot where siblings put
     * mEvent, and mEvent goes in the last slot.
     */
    private Object parseSetPropertyResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsolSetProperty --------------" + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, argsParcel.mNum, argsParcel.mEvent);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseQueryFilesByLikeResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsolQueryFilesByLike " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, -1, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseQueryInstallQueueResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsolQueryInstallQueue " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, -1, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    /**
     * Puts mNum in the description slot, where most handlers put mDesc.
     */
    private Object parseQueryFilesByTypeResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsolQueryFilesByType " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mNum, -1, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    /**
     * Gathers file descriptors for the install message in one of two ways. Over the local socket,
     * it takes the ancillary descriptors received on that socket. Over TCP, it opens the file
     * named by mKrnDesc itself.
     */
    private Object parseInstallApkResponse(int responseSeq, int response, String serial, Parcel p) {
        FileDescriptor[] bdescriptor = null;
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "get bdescriptor responseUnsolInstallApk  ");
        }
        try {
            // A null TCP socket means the channel runs over the local socket, which can carry
            // descriptors alongside the data.
            if (socket == null) {
                bdescriptor = localSocket.getAncillaryFileDescriptors();
            } else {
                if (DEBUG_LOG) {
                    ExLog.d(TAG, "responseUnsolInstallApk : args.mDesc = " + argsParcel.mDesc + " args.mKrnDesc = " + argsParcel.mKrnDesc);
                }
                // Over TCP no descriptor can travel with the data, so the path in mKrnDesc is
                // opened locally, but only if the file exists.
                File file = new File(argsParcel.mKrnDesc);
                FileDescriptor fileDescriptor = null;
                if (file.exists()) {
                    // Os.open exists only from Lollipop on. Below that level no descriptor is
                    // opened, and the message goes out with fileDescriptors null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fileDescriptor = Os.open(argsParcel.mKrnDesc, 0, 0);
                    }
                }
                if (fileDescriptor != null) {
                    bdescriptor = new FileDescriptor[]{fileDescriptor};
                }
            }
            if (DEBUG_LOG) {
                ExLog.d(TAG, "getAncillaryFileDescriptors arr is : " + bdescriptor);
            }
            // The kernel numbers are only logged; the FileDescriptor objects themselves are what
            // the message carries.
            if (bdescriptor != null) {
                // reads the kernel fd number of each descriptor through the hidden accessor
                Method method = FileDescriptor.class.getMethod("getInt$");
                method.setAccessible(true);
                for (FileDescriptor fd : bdescriptor) {
                    int fdKernal = (int) method.invoke(fd);
                    if (DEBUG_LOG) {
                        ExLog.d(TAG, "get FileDescriptor: " + fdKernal);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (DEBUG_LOG) {
            ExLog.d(TAG, "lchdsc responseUnsolInstallApk " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, argsParcel.mNum, -1);
        // The list is null when no descriptor was obtained. Any exception above is printed and
        // does not stop the message from being built.
        exProtocolMessage.fileDescriptors = bdescriptor == null ? null : Arrays.asList(bdescriptor);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseUninstallApkResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsolUnInstallApk " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, argsParcel.mNum, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseUninstallStatusResponse(int responseSeq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsolUnInstallApk " + argsParcel.toString());
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, serial, 0,
                argsParcel.mDesc, -1, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    /**
     * Answers the query directly: it queues a type 100 message with the same serial for the sender
     * thread. Returning null keeps it off responseQueue.
     */
    private Object parseQueryTestResponse(String sn, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, "responseUnsilQurryTest " + argsParcel.toString());
        }
        RomMessage RILRequest = new RomMessage(sn, 100);
        enqueueRequest(RILRequest);
        return null;
    }

    /**
     * Puts mNum in the description slot and mEvent in the next slot.
     */
    private Object parseReadRomPkgListResponse(int responseSeq, int response, String sn, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, argsParcel + " responseUnsolReadRomPkgList " + clientId);
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, sn, 0,
                argsParcel.mNum, argsParcel.mEvent, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    private Object parseReadRomPkgResponse(int responseSeq, int response, String sn, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, argsParcel + " responseUnsolReadRomPkg " + clientId);
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, sn, 0,
                argsParcel.mDesc, argsParcel.mNum, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    /**
     * Shared by codes 38, 59 and 61; it keeps only mNum, in the description slot.
     */
    private Object parseReadDisplayInfoResponse(int responseSeq, int response, String sn, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        if (DEBUG_LOG) {
            ExLog.d(TAG, argsParcel + " responseUnsolReadDisplayInfo " + clientId);
        }
        ExProtocolMessage exProtocolMessage = new ExProtocolMessage(responseSeq, response, -1, sn, 0,
                argsParcel.mNum, -1, -1);
        exProtocolMessage.clientId = clientId;
        return exProtocolMessage;
    }

    /**
     * Nothing is read from the parcel, so the frame's bytes after the code are ignored.
     */
    private Object parseNullDataResponse(int rseq, int response, String serial, Parcel p) {
        return new ExProtocolMessage(rseq, response, -1, serial, 0, null, -1, -1);
    }

    private Object parseDescSimpleResponse(int rseq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        return new ExProtocolMessage(rseq, response, -1, serial, 0,
                argsParcel.mDesc, -1, -1);
    }

    /**
     * Unlike its siblings it takes no serial argument and hard-codes "0"; it keeps mDesc and mNum.
     */
    private Object parseUnsolDescResponse(int rseq, int response, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        return new ExProtocolMessage(rseq, response, -1, "0", 0,
                argsParcel.mDesc, argsParcel.mNum, -1);
    }

    private Object parseDescDefaultResponse(int rseq, int response, String serial, Parcel p) {
        ArgsParcel argsParcel = p.readParcelable(ArgsParcel.class.getClassLoader());
        return new ExProtocolMessage(rseq, response, -1, serial, 0,
                argsParcel.mDesc, -1, -1);
    }

    /**
     * Reads frames until end of stream or an IOException, and dispatches each on this thread.
     * Handlers therefore run one at a time, in arrival order.
     */
    private class ReceiverTask implements Runnable {

        @Override
        public void run() {
            try {
                // The stream is fetched once; if the socket fields are nulled later, the loop
                // keeps its stream until that stream fails.
                InputStream is = socket != null ? socket.getInputStream() : localSocket.getInputStream();
                while (running) {
                    byte[] data = readFrame(is);
                    // A null frame means the peer closed the stream, so the receiver ends without
                    // touching running.
                    if (data == null) {
                        return;
                    }
                    // Marshalled bytes must be unmarshalled into a fresh Parcel and rewound to
                    // position 0 before dispatchPacket can read the type int.
                    Parcel p = Parcel.obtain();
                    p.unmarshall(data, 0, data.length);
                    p.setDataPosition(0);
                    if (DEBUG_LOG) {
                        ExLog.d(TAG, tag + " Read packet: " + data.length + " bytes");
                    }
                    dispatchPacket(p);
                    // The parcel is recycled only after dispatch returns, so handlers must copy
                    // what they need out of it.
                    p.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes queued messages as frames, one at a time, in queue order on this single thread.
     */
    private class SenderTask implements Runnable {
        /**
         * Reusable 4-byte header; only the sender thread touches it.
         */
        byte[] buffer = new byte[4];

        @Override
        public void run() {
            OutputStream os;
            RomMessage rr;
            try {
                // If getting the stream fails, the IOException ends the task before the hello is
                // queued.
                os = socket != null ? socket.getOutputStream() : localSocket.getOutputStream();
                sendHello();
                while (running) {
                    try {
                        while (true) {
                            // take blocks until a message arrives. Interrupting the thread makes
                            // it throw, and the outer loop then checks running.
                            rr = requestQueue.take();
                            if (rr == null) {
                                break;
                            }
                            // Messages of type 1 are fire-and-forget. All others are registered
                            // before their bytes are written, so a reply that arrives quickly
                            // still finds its request.
                            if (rr.mType != 1) {
                                synchronized (pendingRequests) {
                                    if (DEBUG_LOG) {
                                        ExLog.d(TAG, tag + " append " + rr.mSerial);
                                    }
                                    pendingRequests.put(rr.mSerial, rr);
                                }
                            }
                            // The parcel is recycled and nulled right after marshalling, so a
                            // RomMessage can be sent only once.
                            byte[] data = rr.mParcel.marshall();
                            rr.mParcel.recycle();
                            rr.mParcel = null;
                            int dataLength = data.length;
                            // Big-endian length header, the inverse of readFrame. Example: 300
                            // bytes gives 00 00 01 2C.
                            buffer[0] = (byte) ((dataLength >> 24) & 0xFF);
                            buffer[1] = (byte) ((dataLength >> 16) & 0xFF);
                            buffer[2] = (byte) ((dataLength >> 8) & 0xFF);
                            buffer[3] = (byte) (dataLength & 0xFF);
                            // Header and body are two writes to the same stream, so the receiver
                            // sees them back to back.
                            os.write(buffer);
                            os.write(data);
                        }
                    } catch (Exception ex) {
                        if (DEBUG_LOG) {
                            ExLog.e(TAG, "rom socket error " + ex.getMessage());
                        }
                        ex.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
