/*
 * Starts this app's hardware-service components on request from a local socket.
 * startServiceListener runs a named background thread that binds a local server socket. For each
 * accepted connection it reads one int and starts the service classes chosen by HWServiceFactory.
 * startHWService packs the paths, flags and an engine number into each Intent. The first
 * successful connection starts classes 1 to 4 and each later one starts a single class, so
 * connections decide which services start, in arrival order.
 */
package com.galtator.core;

import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Build;

import com.galtator.core.hwservice.HWServiceFactory;
import com.galtator.model.AndroidVersion;

import java.io.DataInputStream;
import java.io.IOException;

public class HWServiceStarter {
    public static String VENDOR_NAME = "SHENG";

    private static <T> void startHWService(final Context context, Class<T> clazz, final int isZygote64, final String dataDir, final String romRootDir, boolean is64Bit, AndroidVersion androidVersion) {
        Intent intent = new Intent(context, clazz);
        // The engine number is 5 unless the version is ANDROID_7_1, which uses 7 and is the only
        // case that adds the isZygote64 and is64bit extras.
        int engine = 5;
        switch (androidVersion) {
            case ANDROID_7_1:
                intent.putExtra("isZygote64", isZygote64);
                intent.putExtra("is64bit", is64Bit);
                engine = 7;
                break;
        }
        intent.putExtra("name", "m1");
        intent.putExtra("engine", engine);
        intent.putExtra("dataDir", dataDir);
        intent.putExtra("romRootDir", romRootDir);

        // From Android 8.0 (API 26), this start goes through startForegroundService, and the
        // started service must then call startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Listen to the receiving messages
     */
    public static void startServiceListener(final Context context, final String dataDir, final String romRootDir, final boolean is64Bit, final AndroidVersion androidVersion) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {

                    LocalServerSocket server = null;
                    boolean bFailed = true;
                    // Retries the bind until it succeeds, with no pause between attempts, so the
                    // thread goes no further until the name can be bound.
                    do {
                        try {
                            server = new LocalServerSocket("ManagerService");
                            bFailed = false;
                        } catch (IOException e) {
                            try {
                                server.close();
                            } catch (NullPointerException ee) {

                            }
                        }
                    } while (bFailed);
                    // Counts handled connections from 1; it advances only after the services have
                    // started, so a connection whose readInt fails leaves the next one to repeat
                    // the same step.
                    int index = 1;

                    while (true) {
                        LocalSocket socket = server.accept();

                        try {

                            DataInputStream dataIn = new DataInputStream(socket.getInputStream());
                            // readInt reads four big-endian bytes; if the peer closes before
                            // sending them, EOFException is thrown and caught below.
                            int isZygote64 = dataIn.readInt();
                            if (index == 1) {
                                for (int i = 1; i < 5; i++) {
                                    Class clazz = HWServiceFactory.getServiceClass(i);
                                    startHWService(context, clazz, isZygote64, dataDir, romRootDir, is64Bit, androidVersion);
                                }

                            } else {
                                // Connection n after the first starts class n+3: the second starts
                                // 5 and the third 6, following on from classes 1 to 4 of the
                                // first.
                                Class clazz = HWServiceFactory.getServiceClass(index + 3);
                                startHWService(context, clazz, isZygote64, dataDir, romRootDir, is64Bit, androidVersion);
                            }
                            index++;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        t.setName("HWService");
        t.start();
    }

}
