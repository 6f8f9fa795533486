package com.galtator.exsocket.rom;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.galtator.exsocket.ExConstants;
import com.galtator.exsocket.utils.ExLog;

import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The ROM service's link to the engine: connects (the engine's local socket, or its loopback TCP
 * port when the guest runs with ro.kernel=1), then runs a RomSocketChannel over it and starts the
 * keepalive through message 5007.
 */
public class RomConnector {
    static final String ENGINE_SOCKET = "/dev/socket/socket/ex_engine";

    private final LinkedBlockingQueue resultQueue;
    private final int buildNumber;
    private volatile RomSocketChannel channel;
    private volatile boolean stopped;

    public RomConnector(LinkedBlockingQueue resultQueue, int buildNumber, boolean kernelEnable) {
        this.resultQueue = resultQueue;
        this.buildNumber = buildNumber;
        new Thread(() -> connect(kernelEnable), "RomConnector").start();
    }

    /**
     * The engine may come up after the guest: tries for about 10 s, until stopped.
     */
    private void connect(boolean kernelEnable) {
        for (int attempt = 1; attempt <= 20 && !stopped; attempt++) {
            try {
                open(kernelEnable);
                if (stopped) {
                    stop();
                    return;
                }
                resultQueue.put(5007);
                return;
            } catch (Exception e) {
                ExLog.e("exvmosR", "connect engine failed " + e);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private void open(boolean kernelEnable) throws Exception {
        if (kernelEnable) {
            channel = new RomSocketChannel(null, new Socket("127.0.0.1", ExConstants.ENGINE_PORT), "rom", resultQueue, buildNumber);
        } else {
            LocalSocket localSocket = new LocalSocket();
            localSocket.connect(new LocalSocketAddress(ENGINE_SOCKET, LocalSocketAddress.Namespace.FILESYSTEM));
            channel = new RomSocketChannel(localSocket, null, "rom", resultQueue, buildNumber);
        }
    }

    public void sendRomMessage(int code, int command) {
        RomMessage message = new RomMessage(command);
        message.mParcel.writeInt(buildNumber);
        dispatchMessage(code, message);
    }

    /**
     * Messages sent before the connection stands, or after it stopped, are dropped.
     */
    public void dispatchMessage(int code, RomMessage message) {
        RomSocketChannel current = channel;
        if (current != null) {
            current.enqueueRequest(message);
        } else if (ExConstants.DEBUG_LOG) {
            ExLog.d("exvmosR", "not connected, drop " + message);
        }
    }

    public void onPong(String serial) {
        if (channel != null) {
            channel.onPong(serial);
        }
    }

    /**
     * Counts a ping still unanswered; returns the misses in a row.
     */
    public int queryValue(String serial) {
        return channel != null ? channel.countPongTimeout(serial) : 0;
    }

    public void stop() {
        stopped = true;
        RomSocketChannel current = channel;
        channel = null;
        if (current != null) {
            current.close();
        }
    }
}
