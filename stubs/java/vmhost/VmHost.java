// Stand-in for the VM host (the engine's native launcher): a placeholder process stands for the guest's init and the guest's side, the ROM service, comes up in this JVM; the guest's Android system is not rebuilt.
package vmhost;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.galtator.env.VMOSEnvironment;
import com.galtator.exsocket.engine.EngineExchangeClient;
import com.galtator.exsocket.sample.engine.ExSocketEngine;
import com.galtator.exsocket.rom.ExRomServiceImpl;
import com.galtator.logger.VMOSLogger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VmHost {
    private static final Map<Integer, Service> guests = new ConcurrentHashMap<>();
    private static final Map<Integer, Process> inits = new ConcurrentHashMap<>();

    private VmHost() {
    }

    /**
     * Boots the guest of vmId: its init process (which lives until it is stopped or this process
     * ends: its input is this process's pipe) and, once the engine's exchange client is bound, its
     * ROM service, which connects to the engine over loopback TCP (ro.kernel=1: the engine's local socket path
     * lies inside the VM) and says hello as ROM number rf.bnum.
     */
    public static Process launch(Context context, int vmId) throws IOException {
        Process init = new ProcessBuilder("cat").redirectErrorStream(true).start();
        setProperty("ro.kernel", "1");
        setProperty("rf.bnum", VMOSEnvironment.formatVmId(vmId));
        Context app = context.getApplicationContext();
        inits.put(vmId, init);
        // the guest's ROM service comes up once the engine's exchange client is bound (on a device
        // the guest's boot outlasts that bind), so that the engine hears its hello
        Handler main = new Handler(Looper.getMainLooper());
        ExSocketEngine exchange = ExSocketEngine.getInstance();
        EngineExchangeClient.EngineConnectListener bound = new EngineExchangeClient.EngineConnectListener() {
            private final AtomicBoolean up = new AtomicBoolean();

            @Override
            public void onEngineConnected() {
                if (up.compareAndSet(false, true)) {
                    main.post(() -> {
                        exchange.removeEngineConnectListener(this);
                        bootGuest(app, vmId, init);
                    });
                }
            }

            @Override
            public void onEngineDisconnected() {
            }
        };
        exchange.addEngineConnectListener(bound);
        if (exchange.isConnected()) {
            bound.onEngineConnected();
        }
        return init;
    }

    private static void bootGuest(Context app, int vmId, Process init) {
        if (inits.get(vmId) != init) {
            return; // stopped before its ROM service came up
        }
        try {
            ExRomServiceImpl guest = new ExRomServiceImpl();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(guest, app);
            guest.onCreate();
            guests.put(vmId, guest);
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
    }

    /** Shuts the guest of vmId down. */
    public static void stop(int vmId) {
        inits.remove(vmId);
        Service guest = guests.remove(vmId);
        if (guest != null) {
            guest.onDestroy();
        }
    }

    private static void setProperty(String key, String value) {
        try {
            Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class).invoke(null, key, value);
        } catch (Exception e) {
            VMOSLogger.w(e);
        }
    }
}
