/*
 * Runs as a bound Android service that, for the VM id in the binding intent, registers that id
 * with EngineRegistry, wraps a new VmManager in an EngineStubDelegate binder and returns it to the
 * binding client. On bind it also registers a receiver whose callback pushes that same binder,
 * with the VM id, to a content provider through the "connectEngine" call. Each lifecycle callback
 * is forwarded to an optional ForegroundServiceProxy. The proxy is created by reflection from a
 * class name carried in an intent extra and is kept in a field for the rest of the service's life.
 * onDestroy unregisters the receiver and tells the proxy.
 */
package com.galtator.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.galtator.logger.VMOSLogger;
import com.galtator.provider.UriHelper;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.sdk.interfaces.ForegroundServiceProxy;
import com.galtator.utils.HideApiUtils;

class EngineService extends Service {

    /**
     * Set in onBind and passed to unregister in onDestroy; a later bind overwrites it with the
     * newer registration.
     */
    private VMOSProviderCreatedReceiver receiver;
    private ForegroundServiceProxy serviceProxy;

    /**
     * Creates the proxy at most once. After it is set, the cached instance is returned whatever
     * the intent holds. If no intent so far has carried a class name, or if loading or
     * instantiating the class fails (it needs an accessible no-argument constructor), the failure
     * is logged and null is returned, so callers must null-check.
     */
    private ForegroundServiceProxy getServiceProxy(Intent intent) {
        try {
            if (serviceProxy == null && intent != null) {
                String proxyClassName = intent.getStringExtra("foreground_service_proxy_class");
                if (!TextUtils.isEmpty(proxyClassName)) {
                    Class clz = Class.forName(proxyClassName);
                    serviceProxy = (ForegroundServiceProxy) clz.newInstance();
                }
            }
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
        return serviceProxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HideApiUtils.bypassHiddenAPI();

        VMOSLogger.d("VMOSEngineService %s onCreate", this.getClass().getSimpleName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        VMOSLogger.d("VMOSEngineService %s onBind", this.getClass().getSimpleName());
        Bundle bundle = intent.getExtras();
        // Bundle.getInt yields 0 when "vm_id" is absent, so a missing extra binds VM id 0.
        int romId = bundle.getInt("vm_id");

        EngineRegistry.register(romId);
        VmManager vmManager = new VmManager(romId);
        EngineStubDelegate engineBinder = new EngineStubDelegate(vmManager);
        // The lambda captures romId and engineBinder, so every provider-created signal resends the
        // binder built in this bind, not a new one.
        receiver = VMOSProviderCreatedReceiver.register(this, (registerContext, commandIntent) -> {
            connectEngine(romId, engineBinder, registerContext, commandIntent);
        });

        ForegroundServiceProxy proxy = getServiceProxy(intent);
        if (proxy != null) {
            proxy.onBind(this, intent);
        }
        return engineBinder;
    }

    /**
     * Static helper: resolves the provider URI from the global app context but issues the call
     * through the context handed to the receiver, passing the VM id and binder as extras.
     */
    private static void connectEngine(int romId, EngineStubDelegate engineBinder, Context context, Intent commandIntent) {
        Uri uri = UriHelper.getContentUri(VMOSAppContext.getContext());
        Bundle extras = new Bundle();
        extras.putInt("vm_id", romId);
        extras.putBinder("vmos_engine_binder", engineBinder);
        context.getContentResolver().call(uri, "connectEngine", null, extras);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VMOSLogger.d("VMOSEngineService %s onUnbind", this.getClass().getSimpleName());
        // The value from super.onUnbind is returned unchanged; it decides whether the system later
        // calls onRebind for new clients.
        boolean stopSelf = super.onUnbind(intent);
        ForegroundServiceProxy proxy = getServiceProxy(intent);
        if (proxy != null) {
            proxy.onUnbind(this, intent);
        }
        return stopSelf;
    }

    @Override
    public void onRebind(Intent intent) {
        VMOSLogger.d("VMOSEngineService %s onRebind", this.getClass().getSimpleName());
        super.onRebind(intent);
        ForegroundServiceProxy proxy = getServiceProxy(intent);
        if (proxy != null) {
            proxy.onRebind(this, intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VMOSLogger.d("VMOSEngineService %s onStartCommand", this.getClass().getSimpleName());
        ForegroundServiceProxy proxy = getServiceProxy(intent);
        if (proxy != null) {
            proxy.onStartCommand(this, intent, flags, startId);
        }
        // Not sticky: if the process is killed, the system does not recreate the service just to
        // redeliver this start.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VMOSLogger.d("VMOSEngineService %s onDestroy", this.getClass().getSimpleName());
        VMOSProviderCreatedReceiver.unregister(this, receiver);
        if (serviceProxy != null) {
            serviceProxy.onDestroy(this);
        }
    }
}
