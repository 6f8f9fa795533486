package com.galtator.exsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galtator.exsocket.engine.EngineExchangeClient;
import com.galtator.exsocket.engine.ExEngineService;
import com.galtator.exsocket.rom.ExRomServiceImpl;
import com.galtator.exsocket.sample.engine.ExSocketEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine service and the guest's ROM service in one JVM, linked over the loopback port
 * (ro.kernel=1); the host talks to the engine through ExSocketEngine.
 */
@RunWith(RobolectricTestRunner.class)
public class ExSocketTest {
    private static final int VM = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ResultParcel> results = new CopyOnWriteArrayList<>();
    private ServiceController<ExEngineService> engine;
    private ServiceController<ExRomServiceImpl> rom;
    private ExSocketEngine host;

    @Before
    public void bootGuest() {
        ShadowSystemProperties.override("ro.kernel", "1");
        ShadowSystemProperties.override("rf.bnum", Integer.toHexString(VM));
        engine = Robolectric.buildService(ExEngineService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExEngineService.class),
                engine.get().onBind(new Intent()));
        host = new ExSocketEngine();
        host.init(app);
        host.connect(ExEngineService.class);
        shadowOf(Looper.getMainLooper()).idle();
        host.registerEventHandler(VM, new EngineExchangeClient.EngineMessageListener() {
            @Override
            public void onResult(ResultParcel result) {
                results.add(result);
            }

            @Override
            public void onMessage(int romId, int request, int arg, List data) {
            }
        });
        rom = Robolectric.buildService(ExRomServiceImpl.class).create();
    }

    @After
    public void stop() {
        rom.destroy();
        engine.destroy();
    }

    @Test
    public void hostInstallReachesGuestInstallerAndStatusComesBack() throws Exception {
        await(9, null);
        File apk = new File(app.getCacheDir(), "game.apk");
        apk.createNewFile();
        host.installPackage(VM, apk.getPath(), null, 0);
        ResultParcel started = await(7, -1000);
        assertEquals(apk.getPath(), started.data);
        // the guest's package manager command is not on this machine: the install fails
        assertEquals(apk.getPath(), await(7, -1).data);

        String request = host.queryRemoteSize(VM);
        assertNotNull(request);
        ResultParcel size = await(38, null);
        assertEquals(request, size.requestId);
        assertTrue(size.toDataJSON().has("dw"));
    }

    @Test
    public void guestClipboardReachesHost() throws Exception {
        await(9, null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "copied in the guest"));
        assertEquals("copied in the guest", await(18, null).data);
    }

    private ResultParcel await(int response, Integer status) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (ResultParcel result : results) {
                if (result.response == response && (status == null || result.status == status)) {
                    return result;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no result " + response + " among " + results);
    }
}
