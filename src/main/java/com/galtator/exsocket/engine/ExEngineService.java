package com.galtator.exsocket.engine;

import android.app.Service;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Pair;
import android.util.SparseArray;

import com.galtator.exsocket.ArgsParcel;
import com.galtator.exsocket.Callback;
import com.galtator.exsocket.EnginService;
import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.ResultParcel;
import com.galtator.exsocket.plugin.PluginServer;
import com.galtator.exsocket.protocol.ExProtocolMessage;
import com.galtator.exsocket.utils.ExLog;
import com.galtator.exsocket.utils.IoUtils;
import com.galtator.exsocket.view.NotificationWindow;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/**
 * The engine's exchange service. Guests connect to it (the local socket
 * {@code <dataDir>/osimg/socket/ex_engine}, or the loopback port for guests with ro.kernel=1),
 * each connection runs one EngineSession; the session's handler codes become ResultParcels for
 * the host's callbacks, and the host's EnginService calls become packets to the guest.
 */
public class ExEngineService extends Service {
    private final SparseArray<EngineSession> sessions = new SparseArray<>();
    private final SparseArray<RemoteCallbackList<Callback>> callbacks = new SparseArray<>();
    private HandlerThread thread;
    private Handler handler;
    private PluginServer pluginServer;
    private NotificationWindow notificationWindow;
    private LocalSocket localServer;
    private ServerSocket tcpServer;
    private int nextSessionId;
    private volatile boolean stopped;

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("ExEngine");
        thread.start();
        handler = new Handler(thread.getLooper(), this::handleSessionMessage);
        File socketDir = new File(getApplicationInfo().dataDir, "osimg/socket");
        new Thread(() -> acceptLocal(new File(socketDir, "ex_engine")), "ExEngineLocal").start();
        new Thread(this::acceptTcp, "ExEngineTcp").start();
        pluginServer = new PluginServer(socketDir.getPath() + "/", handler);
        pluginServer.start();
        notificationWindow = new NotificationWindow(this, handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        IoUtils.close(localServer);
        IoUtils.close(tcpServer);
        pluginServer.stop();
        notificationWindow.unregisterReceiver();
        thread.quit();
        super.onDestroy();
    }

    private void acceptLocal(File socketFile) {
        try {
            socketFile.getParentFile().mkdirs();
            socketFile.delete();
            localServer = new LocalSocket(LocalSocket.SOCKET_STREAM);
            localServer.bind(new LocalSocketAddress(socketFile.getPath(), LocalSocketAddress.Namespace.FILESYSTEM));
            LocalServerSocket server = new LocalServerSocket(localServer.getFileDescriptor());
            while (!stopped) {
                startSession(server.accept(), null);
            }
        } catch (Exception e) {
            ExLog.e("exvmoseng", "local engine socket ends: " + e);
        }
    }

    private void acceptTcp() {
        try {
            tcpServer = new ServerSocket();
            tcpServer.setReuseAddress(true);
            tcpServer.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), ExConstants.ENGINE_PORT));
            while (!stopped) {
                startSession(null, tcpServer.accept());
            }
        } catch (Exception e) {
            ExLog.e("exvmoseng", "engine port ends: " + e);
        }
    }

    private synchronized void startSession(LocalSocket localSocket, Socket socket) {
        int id = ++nextSessionId;
        new EngineSession(localSocket, socket, "ex_engine" + id, handler, id);
    }

    private boolean send(int romId, EngineMessage message) {
        EngineSession session;
        synchronized (sessions) {
            session = sessions.get(romId);
        }
        if (session == null) {
            ExLog.e("exvmoseng", "no guest session for rom " + romId + ", drop " + message);
            return false;
        }
        session.enqueueRequest(message);
        return true;
    }

    private void dispatchResult(ResultParcel result) {
        RemoteCallbackList<Callback> list;
        synchronized (callbacks) {
            list = callbacks.get(result.romId);
        }
        if (list == null) {
            return;
        }
        synchronized (list) {
            int n = list.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    list.getBroadcastItem(i).onResultReceived(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            list.finishBroadcast();
        }
    }

    /**
     * Queries and reports of the guest (channel 0) carry the ROM's number as sequence and an
     * ArgsParcel, a text or nothing; each is acknowledged by its serial, which for a ping is the
     * pong. Replies (channel 1) answer a host request: the serial is its request id.
     */
    private boolean handleSessionMessage(Message msg) {
        switch (msg.what) {
            case 6007: {
                Pair<EngineSession, String> hello = (Pair<EngineSession, String>) msg.obj;
                synchronized (sessions) {
                    sessions.put(msg.arg1, hello.first);
                }
                hello.first.enqueueRequest(new EngineMessage(hello.second, 0));
                dispatchResult(new ResultParcel(msg.arg1, 9, 0, -1, 0, null, null, hello.second));
                return true;
            }
            case 6035:
                dispatchResult((ResultParcel) msg.obj);
                return true;
            case 6016:
                dispatchResult(new ResultParcel(msg.arg1, 6016, 0, -1, 0, null, (String) msg.obj, null));
                return true;
            case 6018:
                ExLog.e("exvmoseng", "write to rom " + msg.arg1 + " failed: " + msg.obj);
                return true;
            case 6036:
            case 100:
                return true;
        }
        if (!(msg.obj instanceof ExProtocolMessage)) {
            return true;
        }
        ExProtocolMessage message = (ExProtocolMessage) msg.obj;
        if (message.channel == 0) {
            EngineSession session;
            synchronized (sessions) {
                session = sessions.get(message.sequence);
            }
            if (session != null) {
                session.enqueueRequest(new EngineMessage(message.serial, 0));
            }
            if (message.requestCode == 8) {
                return true;
            }
            ResultParcel result = new ResultParcel(message.sequence, message.requestCode, message.status, -1, 0, null, null, message.serial);
            if (message.payload instanceof ArgsParcel) {
                ArgsParcel args = (ArgsParcel) message.payload;
                result.status = args.mEvent;
                result.mediaType = args.mNum;
                result.data = args.mDesc;
            } else if (message.payload instanceof String) {
                result.data = (String) message.payload;
            }
            dispatchResult(result);
        } else {
            List list = message.payload instanceof List ? (List) message.payload : null;
            String data = message.payload instanceof String ? (String) message.payload : message.text;
            dispatchResult(new ResultParcel(message.sequence, message.responseCode, message.status, message.flag, message.state, list, data, message.serial));
        }
        return true;
    }

    private final EnginService.Stub binder = new EnginService.Stub() {
        @Override
        public void setStatus(int vmID, int status) {
            send(vmID, new EngineMessage(status));
        }

        @Override
        public void sendCommand(int vmID, int cmd, ArgsParcel map) {
            EngineMessage message = new EngineMessage(cmd);
            message.parcel.writeParcelable(map, 0);
            send(vmID, message);
        }

        @Override
        public String getInfo(int vmID, int type) {
            EngineMessage message = new EngineMessage(type, new ArgsParcel(type, null));
            return send(vmID, message) ? message.serial : null;
        }

        @Override
        public String execForResult(int vmID, int cmd, ArgsParcel map) {
            EngineMessage message = new EngineMessage(cmd, map);
            return send(vmID, message) ? message.serial : null;
        }

        @Override
        public String executeWithArgs(int vmID, String[] src, int cmd, ArgsParcel map) {
            return pluginServer.sendRequest(vmID, src, cmd, map);
        }

        @Override
        public void registerCallback(int vmID, Callback cb) {
            if (cb == null) {
                return;
            }
            synchronized (callbacks) {
                RemoteCallbackList<Callback> list = callbacks.get(vmID);
                if (list == null) {
                    list = new RemoteCallbackList<>();
                    callbacks.put(vmID, list);
                }
                list.register(cb);
            }
        }

        @Override
        public void unregisterCallback(int vmID, Callback cb) {
            synchronized (callbacks) {
                RemoteCallbackList<Callback> list = callbacks.get(vmID);
                if (list != null && cb != null) {
                    list.unregister(cb);
                }
            }
        }

        @Override
        public void reportResult(ResultParcel result) {
            if (result != null) {
                dispatchResult(result);
            }
        }
    };
}
