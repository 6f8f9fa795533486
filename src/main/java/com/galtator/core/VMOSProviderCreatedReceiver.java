package com.galtator.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The SDK server's provider announces its creation with a broadcast; clients and engine services
 * (re)connect to it when it arrives.
 */
public class VMOSProviderCreatedReceiver extends BroadcastReceiver {

    public interface OnProviderCreatedListener {
        void onProviderCreated(Context context, Intent intent);
    }

    private final OnProviderCreatedListener listener;

    private VMOSProviderCreatedReceiver(OnProviderCreatedListener listener) {
        this.listener = listener;
    }

    private static String action(Context context) {
        return context.getPackageName() + ".VMOS_PROVIDER_CREATED";
    }

    public static VMOSProviderCreatedReceiver register(Context context, OnProviderCreatedListener listener) {
        VMOSProviderCreatedReceiver receiver = new VMOSProviderCreatedReceiver(listener);
        IntentFilter filter = new IntentFilter(action(context));
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static void unregister(Context context, VMOSProviderCreatedReceiver receiver) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /** Sent by the provider from onCreate. */
    public static void send(Context context) {
        context.sendBroadcast(new Intent(action(context)).setPackage(context.getPackageName()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onProviderCreated(context, intent);
    }
}
