package com.galtator.sdk.interfaces;

import android.app.Service;
import android.content.Intent;

/**
 * Lets the app run the engine service in the foreground: EngineService creates the class named in
 * its intent's "foreground_service_proxy_class" (public, no-argument) and hands it its lifecycle.
 */
public interface ForegroundServiceProxy {
    void onBind(Service service, Intent intent);

    void onUnbind(Service service, Intent intent);

    void onRebind(Service service, Intent intent);

    void onStartCommand(Service service, Intent intent, int flags, int startId);

    void onDestroy(Service service);
}
