/*
 * Runs one framed, two-way exchange over either a TCP socket or a local socket, using three
 * threads that the constructor starts. PacketWriter takes EngineMessage objects queued by
 * enqueueRequest and records those of type 3 in pendingRequests under their serial. It writes each
 * marshalled Parcel behind a 4-byte big-endian length, and for request 3 on the local socket it
 * also passes open file descriptors through a native call. PacketReader reads length-prefixed
 * packets, turns each into a Parcel and treats it as a query from the peer (type 0) or as a
 * response (type 1) matched back to a pending request by serial. Both paths put ExProtocolMessage
 * or Integer results on responseQueue, and ResponseDispatcher turns each result's code into a
 * Handler message with its own what value.
 */
package com.galtator.exsocket.engine;

import android.net.LocalSocket;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.util.ArrayMap;
import android.util.Pair;

import com.galtator.exsocket.ArgsParcel;
import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.protocol.ExFileParcel;
import com.galtator.exsocket.protocol.ExProtocolMessage;
import com.galtator.exsocket.utils.ExLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;

/**
 * One instance owns one session: its sockets, the three worker threads and the two queues between
 * them. sessionName labels threads and log lines, and sessionId is what the handler receives for
 * query 25.
 */
public class EngineSession {
    /**
     * Cap on the chunk array and on the initial capacity of the body buffer in readPacket, so a
     * large declared length is not allocated in full before any bytes arrive. A 20000-byte body,
     * for example, is read in pieces of at most 8192, such as 8192, 8192 and 3616.
     */
    static final int BUFFER_SIZE = 8192;

    /**
     * When non-null, the TCP socket takes precedence over localSocket in both PacketReader and
     * PacketWriter. Descriptor passing only happens on the local socket path.
     */
    private Socket socket;
    private LocalSocket localSocket;

    private Thread senderThread;
    private PacketWriter sender;
    private Thread receiverThread;
    private PacketReader receiver;

    private String sessionName;
    /**
     * Requests of type 3 still waiting for a response, keyed by serial. The writer thread adds to
     * this map and the reader thread removes from it, so every access synchronizes on the map
     * itself.
     */
    private ArrayMap<String, EngineMessage> pendingRequests = new ArrayMap<String, EngineMessage>();

    /**
     * Unbounded hand-off from enqueueRequest callers to the writer thread. put never waits for
     * capacity, and take blocks the writer while the queue is empty.
     */
    private LinkedBlockingQueue<EngineMessage> requestQueue = new LinkedBlockingQueue<>();
    /**
     * Hand-off from the reader thread to ResponseDispatcher. It holds ExProtocolMessage objects
     * and, for query 25 only, a boxed Integer.
     */
    private LinkedBlockingQueue<Object> responseQueue = new LinkedBlockingQueue<>();

    /**
     * Receives every message this session produces: the dispatcher's results, the 6018
     * send-failure notice and message 100 for query 25.
     */
    private Handler handler;

    /**
     * Sequence from the most recent query 9. The reader thread sets it, and the writer thread
     * reports it as arg1 of message 6018 when a send fails; it stays 0 until the first such query.
     */
    private int lastRomSign;
    private int sessionId;

    static {
        // Loads the library that provides setFileDescriptorsForSend. As a static initializer it
        // runs before any instance can reach the native call.
        System.loadLibrary("native-lib");
    }

    /**
     * Starts all three worker threads at once, so the socket to be used must already be connected
     * and the handler ready. socket2 is used whenever it is non-null; otherwise socket is used.
     */
    public EngineSession(LocalSocket socket, Socket socket2, String name, Handler handler, int id) {
        this.sessionId = id;
        this.handler = handler;

        // The dispatcher only touches responseQueue and handler. The queue exists from its field
        // initializer and handler is assigned just above, so it can start before the remaining
        // fields are set.
        new Thread(new ResponseDispatcher()).start();

        this.sessionName = name;

        this.localSocket = socket;
        this.socket = socket2;

        // The writer and reader threads are named after sessionName, which is why the name is
        // assigned before they are created.
        sender = new PacketWriter();
        senderThread = new Thread(sender, "ExSender " + sessionName);
        senderThread.start();

        receiver = new PacketReader();
        receiverThread = new Thread(receiver, "ExReceiver " + sessionName);
        receiverThread.start();
    }


    /**
     * Ownership of the message's parcel passes to the writer thread, which recycles it and nulls
     * the field after marshalling, so callers must not touch the parcel afterwards. If the thread
     * is interrupted, the message is dropped and only a stack trace is printed.
     */
    public void enqueueRequest(EngineMessage ar) {
        try {
            requestQueue.put(ar);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lookup and the removal happen under one lock, so a serial can be claimed by at most one
     * response. A second response with the same serial, or one whose request was never registered,
     * gets null.
     */
    private EngineMessage findAndRemoveRequest(String serial) {
        EngineMessage ret;

        synchronized (pendingRequests) {

            if (ExConstants.DEBUG_LOG)
                ExLog.d("exvmoseng", sessionName + "findAndRemoveRequestFromList " + serial + " in " + pendingRequests);
            ret = pendingRequests.get(serial);
            if (ret != null) {
                pendingRequests.remove(serial);
            }

        }

        if (ExConstants.DEBUG_LOG)
            ExLog.d("exvmoseng", sessionName + " find " + serial + " as  " + ret + ",remove from " + pendingRequests);

        return ret;
    }

    /**
     * Reads in a single length-prefixed packet. Returns null when the stream
     * ends before the packet is complete.
     */
    private byte[] readPacket(InputStream inputStream) throws IOException {
        // Read in all the data.
        int count = 0;
        // The header is read in a loop because read may return fewer bytes than requested. End of
        // stream anywhere in it returns null, which PacketReader treats as the end of the session.
        byte messageLength[] = new byte[4];
        // First, read in the length of the message
        while (count < messageLength.length) {
            int read = inputStream.read(messageLength, count,
                    messageLength.length - count);
            if (read < 0) {
                if (ExConstants.DEBUG_LOG)
                    ExLog.e("exvmoseng", sessionName
                            + " Hit EOS reading message length");
                return null;
            }
            count += read;
        }

        // Then read exactly that many bytes
        int messageLengthInt = (messageLength[0] & 0xff) << 24
                | (messageLength[1] & 0xff) << 16
                | (messageLength[2] & 0xff) << 8 | (messageLength[3] & 0xff);
        // The four bytes are combined big-endian, so 00 00 01 2C gives 300. A first byte of 0x80
        // or more sets the sign bit and yields a negative length, which is rejected with an
        // IOException instead of being used as a size.
        if (messageLengthInt < 0) {
            throw new IOException("Invalid message length " + messageLengthInt);
        }
        // The initial capacity is min(length, 8192). A declared length of zero skips the read loop
        // and returns an empty array.
        ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(messageLengthInt, BUFFER_SIZE));
        byte[] chunk = new byte[BUFFER_SIZE];
        count = 0;
        while (count < messageLengthInt) {
            // Each read asks for no more than what remains of this packet, so bytes belonging to
            // the next packet are never pulled into this one.
            int read = inputStream.read(chunk, 0, Math.min(chunk.length, messageLengthInt - count));
            if (read < 0) {
                if (ExConstants.DEBUG_LOG)
                    ExLog.e("exvmoseng", sessionName + " Hit EOS reading message.  messageLength=" + messageLengthInt + " remaining=" + (messageLengthInt - count));
                return null;
            }
            data.write(chunk, 0, read);
            count += read;
        }

        return data.toByteArray();
    }


    /**
     * Dispatches a packet by its type: 0 is a query from the ROM, 1 a response.
     */
    private void dispatchPacket(Parcel p) {
        int packetType;

        // The first int of every packet selects the path. Any value other than 0 or 1 is ignored
        // and the rest of that parcel is dropped.
        packetType = p.readInt();

        if (packetType == 0) {
            processRomQuerry(p, packetType);
        } else if (packetType == 1) {
            processRomResponse(p, packetType);
        }

    }

    /**
     * After the packet type, a query carries an int request code, a string serial, then a payload
     * specific to that request, which the matching handler reads. Each handler receives status 0
     * and the packet type, and request codes not listed in the switch leave result null, so
     * nothing is queued.
     */
    private void processRomQuerry(Parcel parcel, int type) {

        Object result = null;
        int request = parcel.readInt();
        String serial = parcel.readString();
        if (ExConstants.DEBUG_LOG)
            ExLog.e("exvmoseng", sessionName + " processRomQuerry type: " + type + " serial " + serial + " request " + request);


        // Codes 11, 26, 27 and 37 share processInvokeTransfer, and ResponseDispatcher also maps
        // that same group to a single handler message.
        switch (request) {
            case 7:
                result = processRomReportInstallStatus(type, serial, 0, request, parcel);
                break;

            case 8:
                result = processRomPing(type, serial, 0, request, parcel);
                break;

            case 9:
                result = processRomSign(type, serial, 0, request, parcel);
                break;

            case 11:
            case 26:
            case 27:
            case 37:
                result = processInvokeTransfer(type, serial, 0, request, parcel);
                break;

            case 12:
                result = processInvokeSettings(type, serial, 0, request, parcel);
                break;

            case 14:
                result = processRomReportUnInstallStatus(type, serial, 0, request, parcel);
                break;

            case 15:
                result = processTraceEvent(type, serial, 0, request, parcel);
                break;

            case 18:
                result = processRomClip(type, serial, 0, request, parcel);
                break;

            case 19:
                result = processRomVolumeMute(type, serial, 0, request, parcel);
                break;

            case 20:
                result = processRomCommonCmd(type, serial, 0, request, parcel);
                break;

            case 25:
                result = processRomQueryTest(parcel, type);
                break;

            case 40:
                result = processRomReportTransferFileStatus(type, serial, 0, request, parcel);
                break;
            case 42:
                result = processInvokeCustom(type, serial, 0, request, parcel);
                break;
            default:
                break;

        }


        // Only non-null results are queued. put on the unbounded queue returns without waiting for
        // space.
        if (result != null) {
            try {
                responseQueue.put(result);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The payload is an int sequence followed by an ArgsParcel. The ArgsParcel becomes the message
     * payload and the int becomes its sequence; the volume, clip, trace and the three status
     * handlers below use the same layout.
     */
    private Object processRomCommonCmd(int type, String serial, int status, int request, Parcel parcel) {

        int order = parcel.readInt();
        // readParcelable is given ArgsParcel's own class loader so that the parcelled class can be
        // found when it is rebuilt.
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", order + " processRomCommonCmd " + ar);
        }

        // Query builders put 0 in the second constructor argument and the request code in the
        // third, the reverse of the response builders further down. -1 fills both trailing int
        // arguments.
        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, ar, -1, -1);
        message2.sequence = order;

        return message2;
    }

    /**
     * Same layout and result shape as processRomCommonCmd; it is reached by query 19, which the
     * dispatcher sends as message 6014.
     */
    private Object processRomVolumeMute(int type, String serial, int status, int request, Parcel parcel) {

        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", order + " processRomVolumeMute " + ar);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, ar, -1, -1);
        message2.sequence = order;

        return message2;
    }

    /**
     * Same layout as processRomCommonCmd; it is reached by query 18, which the dispatcher sends as
     * message 6013.
     */
    private Object processRomClip(int type, String serial, int status, int request, Parcel parcel) {

        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());

        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", order + " processRomClip " + ar);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, ar, -1, -1);
        message2.sequence = order;

        return message2;
    }

    /**
     * Same layout as processRomCommonCmd; it is reached by query 15, which the dispatcher sends as
     * message 6012.
     */
    private Object processTraceEvent(int type, String serial, int status, int request, Parcel parcel) {


        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", order + " processTraceEvent " + ar);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, ar, -1, -1);
        message2.sequence = order;

        return message2;
    }

    /**
     * The ArgsParcel is read from the parcel, but the message payload is the sequence integer
     * itself, not the ArgsParcel.
     */
    private Object processInvokeSettings(int type, String serial, int status, int request, Parcel parcel) {


        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());

        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, order, -1, -1);
        message2.sequence = order;

        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", "processInvokeSettings " + message2);
        }
        return message2;
    }


    /**
     * Serves query codes 11, 26, 27 and 37. As in processInvokeSettings, the payload is the
     * sequence number, and the ArgsParcel that was read is not attached.
     */
    private Object processInvokeTransfer(int type, String serial, int status, int request, Parcel parcel) {


        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());

        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, order, -1, -1);
        message2.sequence = order;

        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", "processInvokeTransfer " + message2);
        }

        return message2;
    }

    /**
     * Only the ArgsParcel's mDesc field is carried as payload, so the peer must send a non-null
     * ArgsParcel for query 42.
     */
    private Object processInvokeCustom(int type, String serial, int status, int request, Parcel parcel) {


        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());

        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, ar.mDesc, -1, -1);
        message2.sequence = order;

        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", "processInvokeCustom " + message2);
        }
        return message2;
    }


    /**
     * Besides building the message, this records the sequence in lastRomSign. For this query the
     * dispatcher sends the sequence and a session/serial Pair rather than the message object.
     */
    private Object processRomSign(int type, String serial, int status, int request, Parcel parcel) {
        int order = parcel.readInt();
        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, order, -1, -1);
        message2.sequence = order;
        lastRomSign = order;
        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", "processRomSign " + message2);
        }
        return message2;
    }

    /**
     * Only an int sequence follows the serial, and the resulting message carries a null payload.
     */
    private Object processRomPing(int type, String serial, int status, int request, Parcel parcel) {
        int order = parcel.readInt();
        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, null, -1, -1);
        message2.sequence = order;

        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", order + " processRomPing " + message2);
        }

        return message2;
    }

    /**
     * Query 7 uses the common layout (int sequence, then ArgsParcel) and becomes message 6002 in
     * the dispatcher.
     */
    private Object processRomReportInstallStatus(int type, String serial, int status, int request, Parcel parcel) {
        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", order + " processRomReportInstallStatus " + ar);
        }



        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, ar, -1, -1);
        message2.sequence = order;

        return message2;
    }

    /**
     * Query 14 uses the common layout and becomes message 6011 in the dispatcher.
     */
    private Object processRomReportUnInstallStatus(int type, String serial, int status, int request, Parcel parcel) {
        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", order + " processRomReportUnInstallStatus " + ar);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, ar, -1, -1);
        message2.sequence = order;

        return message2;
    }

    /**
     * Query 40 uses the common layout and becomes message 6024 in the dispatcher.
     */
    private Object processRomReportTransferFileStatus(int type, String serial, int status, int request, Parcel parcel) {


        int order = parcel.readInt();
        ArgsParcel ar = parcel.readParcelable(ArgsParcel.class.getClassLoader());
        if (ExConstants.DEBUG_LOG) {
            ExLog.e("exvmoseng", order + " processRomReportTransferFileInRomInsideStatus " + ar);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, 0,
                request, serial, status, ar, -1, -1);
        message2.sequence = order;
        return message2;
    }

    /**
     * Reads an int and a string after the serial and returns the int boxed as an Integer; the
     * string is only logged. ResponseDispatcher recognises that type and sends message 100
     * carrying the session id.
     */
    private Object processRomQueryTest(Parcel parcel, int type) {
        int value = parcel.readInt();
        String desc = parcel.readString();

        if (ExConstants.DEBUG_LOG)
            ExLog.e("exvmoseng", sessionName + " processRomQuerry EX_ROM_REQUEST_TEST: " + value + " txt " + desc);
        return value;
    }


    /**
     * After the packet type, a response carries a string serial, an int error, then a payload. The
     * payload's layout depends on the request code stored in the pending request found by serial,
     * not on anything in the packet itself. A result is produced only when a pending request
     * matches and either error is 0 or bytes remain to be read; any exception while parsing leaves
     * result null, so nothing is queued.
     */
    private void processRomResponse(Parcel p, int type) {
        int error;
        EngineMessage ar;
        Object result = null;
        String serial = p.readString();
        error = p.readInt();
        if (ExConstants.DEBUG_LOG)
            ExLog.e("exvmoseng", sessionName + " processRomResponse type: " + type + " serial " + serial + " error " + error);

        // Removing the entry here means each pending request gets at most one response.
        ar = findAndRemoveRequest(serial);
        if (ar == null) {
            if (ExConstants.DEBUG_LOG)
                ExLog.d("exvmoseng", sessionName + "Unexpected solicited response! sn: " + serial + " error: " + error);
        }

        // If the error is non-zero and nothing is left in the parcel, no handler runs, and the
        // handler never hears about that request.
        if (error == 0 || p.dataAvail() > 0) {
            try {
                if (ExConstants.DEBUG_LOG)
                    ExLog.d("exvmoseng", "processRomResponse " + ar.mRequest);

                // The codes here are those stored in the EngineMessage when it was sent. Any code
                // missing from this switch yields no result.
                switch (ar.mRequest) {
                    case 2:
                        result = responseReadPkgFromRom(type, serial, error, ar.mRequest, p);
                        break;

                    case 3:
                        result = responseInstallApkInRom(type, serial, error, ar.mRequest, p);
                        break;
                    case 4:
                        result = responseQueryFilesByTypeInRom(type, serial, error, ar.mRequest, p);
                        break;
                    case 5:
                        result = responseQueryFilesByLikeList(type, serial, error, ar.mRequest, p);
                        break;
                    case 6:
                        result = responseQueryFilesByLike(type, serial, error, ar.mRequest, p);
                        break;
                    case 13:
                        result = responseUnInstallApkInRom(type, serial, error, ar.mRequest, p);
                        break;
                    case 39:
                        result = responseUnInstallApkInRomRaw(type, serial, error, ar.mRequest, p);
                        break;
                    case 118:
                        result = responseReadPkgFilepathFromRom(type, serial, error, ar.mRequest, p);
                        break;

                    case 29:
                        result = responseQueryInstallQueueInRom(type, serial, error, ar.mRequest, p);
                        break;

                    case 23:
                        result = responseQueryLaunchAppInRom(type, serial, error, ar.mRequest, p);
                        break;

                    case 36:
                        result = responseQueryStartIntentInRom(type, serial, error, ar.mRequest, p);
                        break;

                    case 41:
                        result = responseQueryStartIntentFromJson(type, serial, error, ar.mRequest, p);
                        break;

                    // All ten codes in these two groups share one payload layout (int sequence,
                    // int user id, string data). The dispatcher still tells them apart by response
                    // code.
                    case 16:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                        result = responseDataInRom(type, serial, error, ar.mRequest, p);
                        break;

                    case 50:
                    case 52:
                    case 53:
                    case 59:
                    case 61:
                        result = responseDataInRom(type, serial, error, ar.mRequest, p);
                        break;

                    case 43:
                        result = responseNullData(type, serial, error, ar.mRequest, p);
                        break;

                    case 38:
                        result = responseReadDisplayInfoFromRom(type, serial, error, ar.mRequest, p);
                        break;
                }


            } catch (Exception ex) {

            }

        }

        if (result != null) {
            try {
                responseQueue.put(result);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The payload is an int sequence, a string package name, an int flag and an int user id, in
     * that order. The package name is both the payload and the text. The user id and flag fill the
     * two trailing int arguments in that order, the reverse of the order they are read.
     */
    private Object responseQueryLaunchAppInRom(int type, String serial, int error, int request, Parcel p) {

        int order = p.readInt();
        String pkn = p.readString();
        int whiteFlag = p.readInt();
        int userId = p.readInt();

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, pkn, userId, whiteFlag);
        message2.text = pkn;
        message2.sequence = order;

        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", " responseQueryLaunchAppInRom  data " + message2);
        }
        return message2;
    }

    /**
     * The payload is just an int sequence and an int user id; the message payload is an empty
     * string.
     */
    private Object responseQueryStartIntentInRom(int type, String serial, int error, int request, Parcel p) {
        int order = p.readInt();
        int userId = p.readInt();
        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, "", userId, -1);
        message2.sequence = order;
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", " responseQueryStartIntentInRom  data " + message2);
        }
        return message2;
    }

    /**
     * Same layout as responseQueryStartIntentInRom; it is reached by request 41 and sent as
     * message 6025.
     */
    private Object responseQueryStartIntentFromJson(int type, String serial, int error, int request, Parcel p) {
        int order = p.readInt();
        int userId = p.readInt();
        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, "", userId, -1);
        message2.sequence = order;
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", " responseQueryStartIntentFromJson  data " + message2);
        }
        return message2;
    }

    /**
     * Same two-int layout with an empty-string payload; it is reached by request 43 and sent as
     * message 6027.
     */
    private Object responseNullData(int type, String serial, int error, int request, Parcel p) {
        int order = p.readInt();
        int userId = p.readInt();
        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, "", userId, -1);
        message2.sequence = order;
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", " responseNullData  data " + message2);
        }
        return message2;
    }

    /**
     * The payload is an int sequence, an int user id and a string. The string becomes the payload,
     * and the user id fills the first trailing int argument.
     */
    private Object responseDataInRom(int type, String serial, int error, int request, Parcel p) {
        int order = p.readInt();
        int userId = p.readInt();
        String data = p.readString();
        if (ExConstants.DEBUG_LOG)
            ExLog.d("exvmoseng", order + " responseDataInRom data " + data);
        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, data, userId, -1);
        message2.sequence = order;
        return message2;
    }

    /**
     * Unlike most handlers, the string comes before the sequence int here. The read order must
     * match how the peer wrote the payload, or every later value is misread.
     */
    private Object responseQueryFilesByLike(int type, String serial, int error, int request, Parcel p) {

        String filePath = p.readString();
        int order = p.readInt();

        if (ExConstants.DEBUG_LOG)
            ExLog.d("exvmoseng", order + " responseQueryFilesByLike  data " + filePath);

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, filePath, -1, -1);
        message2.sequence = order;

        return message2;
    }


    /**
     * The payload is an int sequence, a JSON array of strings that each become an ExFileParcel,
     * then a package name stored in text. A JSON failure is caught, so the package name is still
     * read and the list keeps whatever entries were parsed before the failure.
     */
    private Object responseQueryInstallQueueInRom(int type, String serial, int error, int request, Parcel p) {

        int order = p.readInt();
        List<ExFileParcel> resultList = new ArrayList<>();

        String jsonStr = p.readString();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0, vSize = array.length(); i < vSize; i++) {
                String fileJson = array.getString(i);
                resultList.add(new ExFileParcel(fileJson));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String packagename = p.readString();


        if (ExConstants.DEBUG_LOG)
            ExLog.d("exvmoseng", packagename + " responseQueryInstallQueueInRom  data " + resultList);

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, resultList, -1, -1);
        message2.text = packagename;
        message2.sequence = order;
        return message2;
    }


    /**
     * Here the list arrives as a parcelled list rather than JSON and is rebuilt with
     * ExFileParcel's class loader. The package name that follows it goes into text.
     */
    private Object responseQueryFilesByLikeList(int type, String serial, int error, int request, Parcel p) {

        int order = p.readInt();
        List<ExFileParcel> resultList = new ArrayList<>();
        p.readList(resultList, ExFileParcel.class.getClassLoader());

        String packagename = p.readString();


        if (ExConstants.DEBUG_LOG)
            ExLog.d("exvmoseng", packagename + " responseQueryFilesByLike  data " + resultList);

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, resultList, -1, -1);
        message2.text = packagename;
        message2.sequence = order;
        return message2;
    }

    /**
     * The payload is an int sequence, an int media type, then a parcelled list. The media type
     * fills the first trailing int argument so the receiver can tell which kind of files were
     * listed.
     */
    private Object responseQueryFilesByTypeInRom(int type, String serial, int error, int request, Parcel p) {
        List<ExFileParcel> resultList = new ArrayList<>();
        int order = p.readInt();
        int mediaType = p.readInt();

        p.readList(resultList, ExFileParcel.class.getClassLoader());
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", order + " responseQueryFilesByTypeInRom data mediaType " + mediaType + "," + resultList);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, resultList, mediaType, -1);
        message2.sequence = order;

        return message2;
    }


    /**
     * The string comes before the sequence int, the same order the two uninstall handlers below
     * use.
     */
    private Object responseInstallApkInRom(int type, String serial, int error, int request, Parcel p) {
        String data = p.readString();
        int order = p.readInt();
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", order + " responseInstallApkInRom data " + data);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, data, -1, -1);
        message2.sequence = order;
        return message2;
    }

    /**
     * Request 13 becomes message 6010. It reads string data, then the sequence.
     */
    private Object responseUnInstallApkInRom(int type, String serial, int error, int request, Parcel p) {
        String data = p.readString();
        int order = p.readInt();
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", order + " responseUnInstallApkInRom data " + data);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, data, -1, -1);
        message2.sequence = order;
        return message2;
    }

    /**
     * Reads the same layout as responseUnInstallApkInRom. It differs only in being reached by
     * request 39, which the dispatcher sends as 6023 instead of 6010.
     */
    private Object responseUnInstallApkInRomRaw(int type, String serial, int error, int request, Parcel p) {
        String data = p.readString();
        int order = p.readInt();
        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", order + " responseUnInstallApkInRom data " + data);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, data, -1, -1);
        message2.sequence = order;
        return message2;
    }

    /**
     * The payload is an int sequence, an int user id and a JSON array of strings converted to
     * ExFileParcel entries. A parse failure is caught, and the message is still sent with the
     * entries parsed so far.
     */
    private Object responseReadPkgFromRom(int type, String serial, int error, int request, Parcel p) {


        int order = p.readInt();
        int userId = p.readInt();
        List<ExFileParcel> resultList = new ArrayList<>();
        try {
            String json = p.readString();
            JSONArray array = new JSONArray(json);
            for (int i = 0, vSize = array.length(); i < vSize; i++) {
                String str = array.getString(i);
                resultList.add(new ExFileParcel(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", order + " responseReadPkgFromRom data " + resultList);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, resultList, userId, -1);
        message2.sequence = order;

        return message2;
    }

    /**
     * The payload is an int sequence, an int user id and a string; it is reached by request 118
     * and sent as message 6022.
     */
    private Object responseReadPkgFilepathFromRom(int type, String serial, int error, int request, Parcel p) {


        int order = p.readInt();
        int userId = p.readInt();
        String data = p.readString();

        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", order + " responseReadPkgFilepathFromRom data " + data);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, data, userId, -1);
        message2.sequence = order;
        return message2;
    }


    /**
     * Same layout as responseReadPkgFilepathFromRom; it is reached by request 38 and sent as
     * message 6021.
     */
    private Object responseReadDisplayInfoFromRom(int type, String serial, int error, int request, Parcel p) {


        int order = p.readInt();
        int userId = p.readInt();
        String data = p.readString();

        if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmoseng", order + " responseReadDisplayInfoFromRom data " + data);
        }

        ExProtocolMessage message2 = new ExProtocolMessage(type, request, 0,
                serial, error, data, userId, -1);
        message2.sequence = order;
        return message2;
    }

    /**
     * Wraps the message in a pooled Message with the given what code, the same result as the
     * inline blocks in ResponseDispatcher.
     */
    private void sendToHandler(ExProtocolMessage message, int what) {
        Message msg = Message.obtain();
        msg.obj = message;
        msg.what = what;
        handler.sendMessage(msg);
    }


    /**
     * Reads packets until end of stream or until any exception, which is printed and ends the
     * loop. Nothing in this loop closes the sockets or stops the other two threads.
     */
    private class PacketReader implements Runnable {
        @Override
        public void run() {

            try {
                InputStream inputStream;
                if (socket != null)
                    inputStream = socket.getInputStream();
                else
                    inputStream = localSocket.getInputStream();


                for (; ; ) {
                    byte[] data;

                    data = readPacket(inputStream);
                    // A null result from readPacket means end of stream, and it ends the reader.
                    if (data == null) {
                        break;
                    }

                    // unmarshall fills a pooled Parcel from the packet bytes. The read position is
                    // then set back to 0 so that dispatch starts at the packet type.
                    Parcel p = Parcel.obtain();
                    p.unmarshall(data, 0, data.length);
                    p.setDataPosition(0);

                    if (ExConstants.DEBUG_LOG)
                        ExLog.e("exvmoseng", sessionName + " Read packet: " + data.length + " bytes");

                    // Dispatch the packet
                    dispatchPacket(p);

                    // Every handler copies what it needs out of the parcel into new objects before
                    // dispatch returns, so the parcel can go back to the pool here.
                    p.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Native send, used only on the local socket path for request 3. It receives the socket's raw
     * descriptor, the raw descriptors of the opened files, their count and the 4-byte length
     * header.
     */
    private static native int setFileDescriptorsForSend(int fd, int[] fds, int len, byte[] buffer);

    private class PacketWriter implements Runnable {
        /**
         * Reused for every message. Only the writer thread touches it, so one array is enough.
         */
        byte[] headerBuffer = new byte[4];

        @Override
        public void run() {
            try {
                for (; ; ) {
                    try {
                        EngineMessage rr = requestQueue.take();
                        if (rr != null) {
                            // Type 3 messages are registered before any byte is written, so a
                            // response that arrives right after the write can already be matched
                            // by the reader thread.
                            if (rr.mType == 3) {
                                synchronized (pendingRequests) {
                                    if (ExConstants.DEBUG_LOG) {
                                        ExLog.e("exvmoseng", sessionName + " append " + rr.serial);
                                    }
                                    pendingRequests.put(rr.serial, rr);
                                }
                            }
                            // The parcel is recycled as soon as it is marshalled, so the same
                            // EngineMessage cannot be sent again from its parcel.
                            byte[] msg = rr.parcel.marshall();
                            rr.parcel.recycle();
                            rr.parcel = null;
                            // Big-endian length, the same order readPacket decodes; a 300-byte
                            // body gives 00 00 01 2C.
                            headerBuffer[0] = (byte) ((msg.length >> 24) & 0xff);
                            headerBuffer[1] = (byte) ((msg.length >> 16) & 0xff);
                            headerBuffer[2] = (byte) ((msg.length >> 8) & 0xff);
                            headerBuffer[3] = (byte) (msg.length & 0xff);

                            // On TCP the header and body are written back to back, with no
                            // descriptors, even for request 3.
                            if (socket != null) {
                                OutputStream outputStream = socket.getOutputStream();
                                outputStream.write(headerBuffer);
                                outputStream.write(msg);
                            } else {
                                boolean writeMsgLen = true;
                                // Request 3 on the local socket sends open descriptors for the
                                // file at desc, or for every .apk and .apks file in that
                                // directory, along with the header.
                                if (rr.mRequest == 3) {
                                    List<FileDescriptor> fileDescriptors = new ArrayList<>();
                                    List<FileInputStream> openedStreams = new ArrayList<>();
                                    try {
                                        // A path that does not exist leaves the descriptor list
                                        // empty, so the header is written normally below.
                                        File file = new File(rr.desc);
                                        if (file.exists()) {
                                            if (file.isDirectory()) {
                                                if (ExConstants.DEBUG_LOG) {
                                                    ExLog.d("exvmoseng", rr.desc + ">>>> " + file.getAbsolutePath());
                                                }
                                                // The extension match ignores case, so NAME.APK is
                                                // included; only files directly inside the directory
                                                // are listed.
                                                FilenameFilter selector = new FilenameFilter() {
                                                    @Override
                                                    public boolean accept(File dir, String name) {
                                                        boolean result = name.toLowerCase().endsWith(".apk") || name.toLowerCase().endsWith(".apks");
                                                        return result;
                                                    }
                                                };
                                                for (File apk : file.listFiles(selector)) {
                                                    // Each stream is kept so it can be closed in the
                                                    // finally block once the send has been attempted.
                                                    FileInputStream io = new FileInputStream(apk);
                                                    openedStreams.add(io);
                                                    fileDescriptors.add(io.getFD());
                                                }
                                            } else {
                                                FileInputStream io = new FileInputStream(file);
                                                openedStreams.add(io);
                                                fileDescriptors.add(io.getFD());
                                            }
                                            // With no descriptors, for example an empty directory,
                                            // nothing is sent natively and writeMsgLen stays true.
                                            if (!fileDescriptors.isEmpty()) {
                                                int length = fileDescriptors.size();
                                                FileDescriptor[] array = new FileDescriptor[length];
                                                int[] intArray = new int[length];
                                                for (int i = 0; i < length; i++) {
                                                    array[i] = fileDescriptors.get(i);
                                                    // The raw integer descriptor is read by reflection
                                                    // through FileDescriptor's getInt$ method, since
                                                    // java.io.FileDescriptor offers no public getter for
                                                    // it.
                                                    Method getInt$Method = FileDescriptor.class.getMethod("getInt$");
                                                    getInt$Method.setAccessible(true);
                                                    Integer f = (Integer) getInt$Method.invoke(array[i]);
                                                    if (ExConstants.DEBUG_LOG) {
                                                        ExLog.d("exvmoseng", f + "===get apk fd====" + rr.desc + " ");
                                                    }
                                                    intArray[i] = f;
                                                }
                                                // The socket's own descriptor is resolved the same
                                                // way so the native call can send on it.
                                                Method getInt$Method = FileDescriptor.class.getMethod("getInt$");
                                                getInt$Method.setAccessible(true);
                                                int fd = (Integer) getInt$Method.invoke(localSocket.getFileDescriptor());
                                                // The native call sends the length header together with the APK descriptors
                                                setFileDescriptorsForSend(fd, intArray, length, headerBuffer);
                                                try {
                                                    // Clearing the flag stops the header from being
                                                    // written a second time below, so the peer sees
                                                    // exactly one header per message.
                                                    writeMsgLen = false;
                                                    if (ExConstants.DEBUG_LOG) {
                                                        ExLog.e("exvmoseng", "setFileDescriptorsForSend success! ");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        for (FileInputStream opened : openedStreams) {
                                            try {
                                                opened.close();
                                            } catch (IOException ignored) {
                                            }
                                        }
                                    }
                                }
                                // The body always follows, written with or without the header
                                // depending on whether the native call already sent it.
                                OutputStream stream = localSocket.getOutputStream();
                                if (writeMsgLen) {
                                    stream.write(headerBuffer);
                                }
                                stream.write(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure on one message posts 6018 with lastRomSign as arg1 and the
                        // exception text as obj, then the loop goes on to the next request. A
                        // socket that stays broken therefore produces one 6018 per queued message.
                        Message msg = handler.obtainMessage(6018);
                        msg.arg1 = lastRomSign;
                        msg.obj = e.getMessage();
                        msg.sendToTarget();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drains responseQueue with no stop condition. An interrupt only prints a trace before the
     * next take.
     */
    class ResponseDispatcher implements Runnable {

        @Override
        public void run() {
            for (; ; ) {
                try {
                    Object rr = responseQueue.take();
                    if (rr != null) {
                        if (rr instanceof ExProtocolMessage) {
                            ExProtocolMessage message = (ExProtocolMessage) rr;
                            // channel is the packet type given to the builders, 0 for a peer query
                            // and 1 for a response. Queries are routed by requestCode and
                            // responses by responseCode; codes not listed in either switch are
                            // dropped without a message.
                            int type = message.channel;
                            int responseType = message.responseCode;
                            int requestId = message.requestCode;
                            if (ExConstants.DEBUG_LOG) {
                                ExLog.d("exvmoseng", "take item form transfor queue " + message);
                            }
                            if (type == 0) {
                                Message msg = null;
                                switch (requestId) {
                                    case 7:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6002;
                                        handler.sendMessage(msg);
                                        break;
                                    case 8:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6006;
                                        handler.sendMessage(msg);
                                        break;
                                    case 9:
                                        msg = Message.obtain();
                                        // For query 9 the handler gets the sequence in arg1 and a
                                        // Pair of this session and the serial, rather than the
                                        // message itself.
                                        msg.arg1 = message.sequence;
                                        msg.obj = new Pair(EngineSession.this, message.serial);
                                        msg.what = 6007;
                                        handler.sendMessage(msg);
                                        break;
                                    // These four query codes share handler message 6008, as they
                                    // share processInvokeTransfer.
                                    case 11:
                                    case 26:
                                    case 27:
                                    case 37:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6008;
                                        handler.sendMessage(msg);
                                        break;
                                    case 12:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6009;
                                        handler.sendMessage(msg);
                                        break;
                                    case 14:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6011;
                                        handler.sendMessage(msg);
                                        break;
                                    case 15:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6012;
                                        handler.sendMessage(msg);
                                        break;
                                    case 18:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6013;
                                        handler.sendMessage(msg);
                                        break;
                                    case 19:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6014;
                                        handler.sendMessage(msg);
                                        break;
                                    case 20:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6015;
                                        handler.sendMessage(msg);
                                        break;
                                    case 40:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6024;
                                        handler.sendMessage(msg);
                                        break;
                                    case 42:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6026;
                                        handler.sendMessage(msg);
                                        break;

                                    default:
                                        break;
                                }
                            } else if (type == 1) {
                                Message msg = null;
                                switch (responseType) {
                                    case 2:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6004;
                                        handler.sendMessage(msg);
                                        break;
                                    case 3:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6001;
                                        handler.sendMessage(msg);
                                        break;
                                    case 4:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6005;
                                        handler.sendMessage(msg);
                                        break;
                                    case 5:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6000;
                                        handler.sendMessage(msg);
                                        break;
                                    case 6:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6003;
                                        handler.sendMessage(msg);
                                        break;
                                    case 13:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6010;
                                        handler.sendMessage(msg);
                                        break;
                                    case 23:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6017;
                                        handler.sendMessage(msg);
                                        break;
                                    case 29:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6019;
                                        handler.sendMessage(msg);
                                        break;
                                    case 36:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6020;
                                        handler.sendMessage(msg);
                                        break;
                                    case 38:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6021;
                                        handler.sendMessage(msg);
                                        break;
                                    case 39:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6023;
                                        handler.sendMessage(msg);
                                        break;
                                    case 41:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6025;
                                        handler.sendMessage(msg);
                                        break;
                                    case 43:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6027;
                                        handler.sendMessage(msg);
                                        break;
                                    case 44:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6028;
                                        handler.sendMessage(msg);
                                        break;
                                    case 45:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6029;
                                        handler.sendMessage(msg);
                                        break;
                                    // From here on the shorter sendToHandler form is used; it
                                    // builds the same kind of message.
                                    case 46:
                                        sendToHandler(message, 6030);
                                        break;
                                    case 47:
                                        sendToHandler(message, 6031);
                                        break;
                                    case 50:
                                        sendToHandler(message, 6032);
                                        break;
                                    case 52:
                                        sendToHandler(message, 6033);
                                        break;
                                    case 53:
                                        sendToHandler(message, 6034);
                                        break;
                                    // Response 59 posts two messages, 6036 then 6037, in that
                                    // order; response 61 posts only 6037.
                                    case 59:
                                        sendToHandler(message, 6036);
                                        sendToHandler(message, 6037);
                                        break;
                                    case 61:
                                        sendToHandler(message, 6037);
                                        break;
                                    case 118:
                                        msg = Message.obtain();
                                        msg.obj = message;
                                        msg.what = 6022;
                                        handler.sendMessage(msg);
                                        break;


                                    default:
                                        break;
                                }
                            }
                        }
                        if (ExConstants.DEBUG_LOG)
                            ExLog.d("exvmoseng", "processParsedMsg reuslt " + rr);

                        // An Integer comes only from query 25. The handler receives message 100
                        // with an ExFileParcel built from the sessionId string, not from the
                        // integer that was read.
                        if (rr instanceof Integer) {
                            if (ExConstants.DEBUG_LOG)
                                ExLog.d("exvmoseng", "processParsedMsg reuslt2 " + rr);
                            Message msg = Message.obtain();

                            msg.obj = new ExFileParcel("" + sessionId);
                            msg.what = 100;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
