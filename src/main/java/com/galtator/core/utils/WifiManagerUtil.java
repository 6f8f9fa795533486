package com.galtator.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.galtator.sdk.VMOSAppContext;

import java.util.List;

/**
 * The host's Wi-Fi scan results, handed on as they come (Wi-Fi pass-through into the VM).
 */
public class WifiManagerUtil {
    private static final WifiManagerUtil instance = new WifiManagerUtil();
    private BroadcastReceiver receiver;

    public interface WifiResultCallback {
        void wifiResult(List<ScanResult> results);
    }

    public static WifiManagerUtil getInstance() {
        return instance;
    }

    public synchronized void setWifiResultCallback(WifiResultCallback callback) {
        unRegisterReceiver();
        Context context = VMOSAppContext.getContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.wifiResult(wifiManager.getScanResults());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        callback.wifiResult(wifiManager.getScanResults());
    }

    public synchronized void unRegisterReceiver() {
        if (receiver != null) {
            VMOSAppContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
