package com.galtator.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.galtator.core.IVMOSEngine;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.Result;
import com.galtator.model.VmConfig;
import com.galtator.sdk.interfaces.ForegroundServiceProxy;

import java.util.Collections;
import java.util.List;

/**
 * The SDK client's handle on one VM's engine: from the server, or bound to the engine service
 * (com.galtator.core.EngineService, extra "vm_id").
 */
public class VMOSEngineClient {
    private final int vmId;
    private IVMOSEngine engine;

    public VMOSEngineClient(int vmId, IVMOSEngine engine) {
        this.vmId = vmId;
        this.engine = engine;
    }

    public VMOSEngineClient(int vmId) {
        this(vmId, null);
    }

    /** Binds the VM's engine service; the client is connected once the engine answers. */
    public VMOSEngineClient connectEngine() {
        Context context = VMOSAppContext.getContext();
        Intent intent = new Intent().setComponent(new ComponentName(context, "com.galtator.core.EngineService"))
                .putExtra("vm_id", vmId);
        Class<? extends ForegroundServiceProxy> proxy = VMOSEngineManager.getInstance().getForegroundServiceClass(vmId);
        if (proxy != null) {
            intent.putExtra("foreground_service_proxy_class", proxy.getName());
        }
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                engine = IVMOSEngine.asInterface(service);
                if (engine != null) {
                    VMOSEngineManager.getInstance().onEngineConnected(vmId, engine, VMOSEngineClient.this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                engine = null;
                VMOSEngineManager.getInstance().onEngineDisconnected(vmId);
            }
        }, Context.BIND_AUTO_CREATE);
        return this;
    }

    public boolean isConnected() {
        return engine != null && engine.asBinder().isBinderAlive();
    }

    /** The VM's status as its engine knows it; 0 when the engine does not answer. */
    public int getStatus() {
        try {
            return engine.getEngineState();
        } catch (Exception e) {
            VMOSLogger.w(e);
            return 0;
        }
    }

    /** Installs the VM from a ROM archive; waits until the engine has unpacked it. */
    public Result installVm(String romPath) {
        try {
            return engine.createVm(romPath, false, null);
        } catch (Exception e) {
            VMOSLogger.w(e);
            return Result.failure(e);
        }
    }

    /** Boots the installed VM; waits until its guest is up or the config's start timeout. */
    public Result startVm(VmConfig config) {
        try {
            return engine.createVmWithConfig(config, null);
        } catch (Exception e) {
            VMOSLogger.w(e);
            return Result.failure(e);
        }
    }

    /** After a restore: the engine re-reads the VM's status. */
    public void onRestored() {
        try {
            engine.stopEngine();
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    public void setSystemPropertyInRom(String key, int value) {
        try {
            engine.setEnvironment(Collections.singletonMap(key, String.valueOf(value)));
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    public boolean uninstallApp(String packageName) {
        try {
            return engine.checkPermission(packageName, 0);
        } catch (Exception e) {
            VMOSLogger.w(e);
            return false;
        }
    }

    public void sendLocation(String packageName, Location location, int userId) {
        try {
            engine.setGpsLocation(packageName, location, userId);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    public void launchApp(String packageName, int userId) {
        try {
            engine.launchApp(packageName, userId);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }

    /** The VM's installed packages; empty when the engine does not answer. */
    public List<String> listPackages(int userId) {
        try {
            return engine.listPackages(userId);
        } catch (Exception e) {
            VMOSLogger.w(e);
            return Collections.emptyList();
        }
    }
}
