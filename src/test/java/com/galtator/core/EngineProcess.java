package com.galtator.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galtator.exsocket.engine.EngineExchangeClient;
import com.galtator.exsocket.sample.engine.ExSocketEngine;
import com.galtator.provider.UriHelper;
import com.galtator.server.IVMOSServer;

import java.lang.reflect.Field;

/**
 * Test helper: ends a test's VM as its engine's process would end with it. The VM stops (its guest
 * and the exchange service go), and the process's exchange client starts unbound again.
 */
public final class EngineProcess {
    private EngineProcess() {
    }

    public static void end(Context context, int vmId) throws Exception {
        IVMOSEngine engine = IVMOSServer.Stub.asInterface(context.getContentResolver()
                .call(UriHelper.getProviderUri(context), "connectProvider", null, null)
                .getBinder("vmos_server_binder")).getEngine(vmId);
        if (engine instanceof EngineStub && ((EngineStub) engine).isEngineRunning()) {
            ((EngineStub) engine).isVmRunning();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Field connected = EngineExchangeClient.class.getDeclaredField("engineConnected");
        connected.setAccessible(true);
        connected.set(ExSocketEngine.getInstance(), false);
    }
}
