package com.galtator.exsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galtator.exsocket.engine.EngineExchangeClient;
import com.galtator.exsocket.engine.ExEngineService;
import com.galtator.exsocket.rom.ExRomServiceImpl;
import com.galtator.exsocket.sample.rom.ApkInstaller;
import com.galtator.exsocket.sample.engine.ExSocketEngine;
import com.galtator.exsocket.view.NotificationLayout;
import com.galtator.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine service and the guest's ROM service in one JVM, linked over the loopback port
 * (ro.kernel=1); the host talks to the engine through ExSocketEngine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocketImpl.class)
public class ExSocketTest {
    private static final int VM = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ResultParcel> results = new CopyOnWriteArrayList<>();
    private ServiceController<ExEngineService> engine;
    private ServiceController<ExRomServiceImpl> rom;
    private ExSocketEngine host;

    @Before
    public void guestWithKernelFlag() throws Exception {
        // other builds on this machine may run an engine on the default port
        try (ServerSocket free = new ServerSocket(0)) {
            ExConstants.ENGINE_PORT = free.getLocalPort();
        }
        ShadowSystemProperties.override("ro.kernel", "1");
        ShadowSystemProperties.override("rf.bnum", Integer.toHexString(VM));
    }

    private void boot() {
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
        try {
            rom.destroy();
        } finally {
            if (engine != null) {
                engine.destroy();
            }
        }
    }

    @Test
    public void hostInstallReachesGuestInstallerAndStatusComesBack() throws Exception {
        boot();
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
        // no guest session under that number: no request id to wait on
        assertNull(host.queryRemoteSize(VM + 1));

        // a guest install session that can't be written still answers its caller
        List<Intent> answers = new ArrayList<>();
        new ApkInstaller().installFromStream(app, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        }, answers::add);
        assertEquals(PackageInstaller.STATUS_FAILURE, answers.get(0).getIntExtra(PackageInstaller.EXTRA_STATUS, 0));
    }

    @Test
    public void guestClipboardAndAudioReachHost() throws Exception {
        boot();
        await(9, null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "copied in the guest"));
        assertEquals("copied in the guest", await(18, null).data);
        // the guest's audio events are on unless its property turns them off
        app.sendBroadcast(new Intent("com.galtator.romex.ACTION_AUDIO_SPEAKON").putExtra("on", 1));
        assertEquals("1", await(15, 6).data);
    }

    @Test
    public void pluginResultReachesHostAndOverlayShowsAndDismisses() throws Exception {
        boot();
        LocalSocket plugin = new LocalSocket();
        String path = new File(app.getApplicationInfo().dataDir, "osimg/socket/ex_plugin").getPath();
        for (int i = 0; !plugin.isConnected(); i++) {
            try {
                plugin.connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
            } catch (Exception notYet) {
                assertTrue(i < 50);
                Thread.sleep(100);
            }
        }
        DataOutputStream out = new DataOutputStream(plugin.getOutputStream());
        DataInputStream in = new DataInputStream(plugin.getInputStream());
        Parcel hello = Parcel.obtain();
        hello.writeInt(0);
        hello.writeInt(9);
        hello.writeString("p1");
        hello.writeInt(VM);
        hello.writeString("system_server");
        writeFrame(out, hello);
        Thread.sleep(500);

        String request = host.queryServiceInfo(VM, "activity");
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        Parcel call = Parcel.obtain();
        call.unmarshall(frame, 0, frame.length);
        call.setDataPosition(0);
        assertEquals(3, call.readInt());
        int action = call.readInt();
        assertEquals(request, call.readString());
        Parcel answer = Parcel.obtain();
        answer.writeInt(0);
        answer.writeInt(15);
        answer.writeString(request);
        answer.writeInt(action);
        answer.writeInt(VM);
        answer.writeString("activity ok");
        writeFrame(out, answer);
        ResultParcel result = await(15, null);
        assertEquals(request, result.requestId);
        assertEquals("activity ok", result.data);
        plugin.close();

        ShadowWindowManagerImpl windows = Shadow.extract(engine.get().getSystemService(Context.WINDOW_SERVICE));
        String json = "{\"id\":" + VM + ",\"title\":\"VM\",\"subtitle\":\"7\",\"content\":\"game installed\",\"clickExtra\":\"open\"}";
        app.sendBroadcast(new Intent("com.galtator.exsocket.engine.ACTION_ENGINE_INTERNAL_NOTIFICATION").putExtra("json", json));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows.getViews().size());
        View overlay = windows.getViews().get(0);
        assertEquals("VM 7", ((TextView) overlay.findViewById(R.id.tv_title)).getText().toString());
        overlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, windows.getViews().size());
        assertEquals("open", await(6016, null).data);

        app.sendBroadcast(new Intent("com.galtator.exsocket.engine.ACTION_ENGINE_INTERNAL_NOTIFICATION").putExtra("json", json));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows.getViews().size());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, windows.getViews().size());

        // the plugin server ends with its service
        engine.destroy();
        engine = null;
        assertThrows(IOException.class, () -> new LocalSocket().connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM)));
    }

    @Test
    public void keepaliveStopsAfterTwoMissedPongs() throws Exception {
        try (ServerSocket silentEngine = new ServerSocket()) {
            silentEngine.setReuseAddress(true);
            silentEngine.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), ExConstants.ENGINE_PORT));
            rom = Robolectric.buildService(ExRomServiceImpl.class).create();
            Socket guest = silentEngine.accept();
            DataInputStream in = new DataInputStream(guest.getInputStream());
            Looper romLooper = rom.get().getMainHandler().getLooper();
            assertEquals(9, nextRequest(in, romLooper));
            assertEquals(8, nextRequest(in, romLooper));
            assertEquals(8, nextRequest(in, romLooper));
            guest.setSoTimeout(100);
            for (int i = 0; ; i++) {
                assertTrue(i < 40);
                shadowOf(romLooper).idleFor(Duration.ofMillis(500));
                try {
                    assertEquals(-1, in.read());
                    break;
                } catch (SocketTimeoutException stillOpen) {
                }
            }
        }
    }

    /** Lets the guest's clock run until its next packet; gives the packet's request code. */
    private static int nextRequest(DataInputStream in, Looper looper) throws Exception {
        for (int i = 0; in.available() < 4; i++) {
            assertTrue(i < 100);
            shadowOf(looper).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        Parcel packet = Parcel.obtain();
        packet.unmarshall(frame, 0, frame.length);
        packet.setDataPosition(0);
        assertEquals(0, packet.readInt());
        return packet.readInt();
    }

    private static void writeFrame(DataOutputStream out, Parcel parcel) throws Exception {
        byte[] data = parcel.marshall();
        out.writeInt(data.length);
        out.write(data);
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
