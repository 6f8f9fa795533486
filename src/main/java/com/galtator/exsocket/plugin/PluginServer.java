/*
 * Runs a stream server on a filesystem socket under the given directory, accepting plugin
 * connections on a background thread and wrapping each in a PluginSession that reports to
 * messageHandler. A session registers itself with message 9, which files it by rom id and process
 * name; message 15 carries a plugin result that is repackaged as a ResultParcel and sent as
 * message 6035 to the caller's handler. Outgoing requests look up sessions by rom id and process
 * names, send an EngineMessage to each and return its serial. Both handlers share the caller
 * handler's looper, so registration and dispatch run on that thread while the accept loop runs
 * elsewhere.
 */
package com.galtator.exsocket.plugin;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.ResultParcel;
import com.galtator.exsocket.engine.EngineMessage;
import com.galtator.exsocket.utils.ExLog;
import com.galtator.exsocket.utils.IoUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginServer implements Runnable {

    /**
     * Checked once per accept, so setting it alone only ends the loop after the next accept
     * returns.
     */
    private boolean stopped = false;
    private String socketSuffix = "ex_plugin";
    private LocalServerSocket serverSocket;
    private LocalSocket localSocket;
    /**
     * Rom id to process name to session; an inner map is created the first time a session
     * registers for that rom id.
     */
    private ConcurrentHashMap<Integer, ConcurrentHashMap<String, PluginSession>> sessionMap = new ConcurrentHashMap<>();
    private Handler resultHandler;
    private String socketDir;
    private Handler messageHandler;

    /**
     * Any other what value is ignored but still reported as handled by returning true.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 15:
                    dispatchResult(msg, 15);
                    break;
                case 9:
                    cacheSession(msg);
                    break;
            }
            return true;
        }
    };

    public PluginServer(String socketDir, Handler handler) {
        this.socketDir = socketDir;
        this.resultHandler = handler;
        // Uses the looper of the result handler, so session callbacks run on that thread rather
        // than the accept thread.
        messageHandler = new Handler(handler.getLooper(), callback);
    }

    public void start() {
        // run() blocks in accept, so it needs its own thread.
        new Thread(this).start();
    }

    public void stop() {
        stopped = true;
        // The server socket was built on this socket's file descriptor, so closing it ends the
        // listener while accept may still be waiting.
        IoUtils.close(localSocket);
    }

    @Override
    public void run() {
        try {
            localSocket = new LocalSocket(LocalSocket.SOCKET_STREAM);
            if (isDebugLog()) {
                ExLog.d("exvmosplugin", "server " + socketDir + socketSuffix);
            }

            File fileDir = new File(socketDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // The path is plain concatenation, so socketDir must end with a separator: "/a/b/"
            // gives "/a/b/ex_plugin".
            File socket = new File(socketDir + socketSuffix);
            // A leftover socket file from an earlier run would make the bind below fail with the
            // address already in use.
            if (socket.exists()) {
                socket.delete();
                if (isDebugLog()) {
                    ExLog.d("exvmosplugin", "server socket file exists");
                }

            }
            localSocket.bind(new LocalSocketAddress(socketDir + socketSuffix, LocalSocketAddress.Namespace.FILESYSTEM));
            serverSocket = new LocalServerSocket(localSocket.getFileDescriptor());

            while (!stopped) {
                if (isDebugLog()) {
                    ExLog.d("exvmosplugin", "ready");
                }
                LocalSocket accept = serverSocket.accept();
                if (accept != null) {
                    // The session is not kept here; it reaches sessionMap only after it posts
                    // message 9 with its rom id and process name.
                    new PluginSession(accept, messageHandler, "exvmosplugin");
                    if (isDebugLog()) {
                    ExLog.d("exvmosplugin", "server socket accept suc");
                    }
                } else {
                    if (isDebugLog()) {
                        ExLog.d("exvmosplugin", "server socket error");
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, from bind or from a closed socket during accept, ends the loop for
            // good; nothing restarts the server.
            e.printStackTrace();
            if (isDebugLog()) {
                ExLog.d("exvmosplugin", "server socket error ");
            }
        }
    }

    /**
     * Expects a map with action, romId, serial and data; the int casts throw if action or romId is
     * missing.
     */
    private void dispatchResult(Message msg, int protocal) {
        Map map = (Map) msg.obj;
        int action = (int) map.get("action");
        int romId = (int) map.get("romId");
        String serial = (String) map.get("serial");
        String data = (String) map.get("data");

        if (isDebugLog()) {
            ExLog.d("exvmosplugin", "action: " + action + " data : " + data);
        }
        Message result = resultHandler.obtainMessage(6035);
        result.obj = new ResultParcel(romId, protocal,0,-1,action, null, data, serial);
        result.sendToTarget();
    }

    /**
     * The serial is returned even when no session received the message.
     */
    public String sendRequest(int romid, String[] processName, int action, Parcelable parcelable) {
        EngineMessage engineMessage = new EngineMessage(action, parcelable);
        sendToSessions(romid, processName, engineMessage);
        return engineMessage.serial;
    }

    /**
     * A missing rom id sends nothing; a missing process name is skipped while the other names
     * still get the same message object.
     */
    public void sendToSessions(int romId, String[] processNames, EngineMessage message) {
        if(isDebugLog()){
            ExLog.d("exvmosplugin", "session send " + romId +  " mSessionMap " + sessionMap);
        }
        ConcurrentHashMap<String, PluginSession> stringPluginSessionConcurrentHashMap = sessionMap.get(romId);
        if (stringPluginSessionConcurrentHashMap != null) {
            for (String processName : processNames) {
                PluginSession pluginSession = stringPluginSessionConcurrentHashMap.get(processName);
                if (pluginSession != null) {
                    pluginSession.send(message);

                } else {
                    if (isDebugLog()) {
                        ExLog.d("exvmosplugin", "session lost romId: " + romId + "  processName:" + processName);
                    }
                }
            }
        } else {
            if (isDebugLog()) {
                ExLog.d("exvmosplugin", "session lost romId: " + romId);
            }
        }

    }

    /**
     * Expects romId, processName and session in the map; the int cast throws if romId is missing.
     */
    private void cacheSession(Message msg) {
        Map map = (Map) msg.obj;
        int romId = (int) map.get("romId");
        String processName = (String) map.get("processName");
        if (isDebugLog()) {
            ExLog.d("exvmosplugin", "cacheSession  romID :" + romId + " processName: " + processName);
        }
        PluginSession pluginSession = (PluginSession) map.get("session");
        ConcurrentHashMap<String, PluginSession> concurrentHashMap = sessionMap.get(romId);
        if (concurrentHashMap == null) {
            concurrentHashMap = new ConcurrentHashMap<>();
            sessionMap.put(romId, concurrentHashMap);
        }
        // a newer session for the same process replaces and closes the old one
        IoUtils.close(concurrentHashMap.get(processName));
        concurrentHashMap.put(processName, pluginSession);
    }

    public static boolean isDebugLog() {
        return ExConstants.DEBUG_LOG;
    }
}
