package com.nortetec.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayListeners;
import com.nortetec.base.util.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.telvavia.warzone.Screens;

/**
 * The TCP back-end through MciPlayManager, with the native stand-in (stubs/native/swplayer) and a
 * device on a loopback socket.
 */
@RunWith(RobolectricTestRunner.class)
public class MciPlayManagerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final PlayCallbackAdapter adapter = new PlayCallbackAdapter() {
        @Override public void onError(PlayListeners p, int code, String msg) { events.add("error " + code); }
        @Override public void onStart() { events.add("connected"); }
        @Override public void onBufferUpdated(int w, int h) { events.add("size " + w + "x" + h); }
        @Override public void onSizeChanged(PlayListeners p, int w, int h) { events.add("first frame " + w + "x" + h); }
        @Override public void onToggle(boolean webRtc, int code) { events.add("disconnected " + code); }
        @Override public void onRate(int rotation) { events.add("rotation " + rotation); }
        @Override public void onText(String text) { events.add("text " + text); }
        @Override public void onInfoPair(int type, String data, String text) { events.add("transparent " + type + " " + data + " " + text); }
        @Override public void onCodeChanged(int step) { events.add("reconnecting " + step); }
        @Override public void onNamedEvent(int type, String result, String data) { events.add("transparent result " + type + " " + result + " " + data); }
        @Override public void onDataReceived(String name, byte[] data) { events.add("screenshot " + name + " " + data.length); }
    };
    private ServerSocket device;
    private BufferedReader in;
    private MCISdkView view;
    private MciPlayManager manager;

    @Before
    public void setUp() throws Exception {
        MciPlayManager.setUseLocalSo(true);
        MciPlayManager.init(RuntimeEnvironment.getApplication(), null, 1, false, (code, msg) -> events.add("preload " + code),
                null, null, null, true, null);
        assertEquals("preload 0", events.remove(0));
        Util.setIsReportErrCode(false);
        CommonUtils.setAllowDefaultVideoLevels(true);
        device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        manager = new MciPlayManager(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        manager.release();
        manager.setNoVideoDataTimeout(10000);
        MciPlayManager.setUseLocalSo(true);
        device.close();
    }

    private String answer(String traceServer) {
        return "{\"padCode\":\"AC001\",\"sessionId\":\"s1\",\"userId\":7,\"resolutionRatio\":\"720 X 1280\",\"maxFPS\":30,"
                + "\"bitrate\":2048,\"GOP\":30,\"encodeType\":2,\"controlList\":[{\"controlInfoList\":[{\"controlIp\":\"127.0.0.1\","
                + "\"controlPort\":" + device.getLocalPort() + ",\"traceServer\":\"" + traceServer + "\"}]}]}";
    }

    /** Waits for an event, letting the clock of the players' delayed messages run meanwhile. */
    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains(event)) {
            assertTrue("timed out waiting for " + event, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Starts the session and accepts it on the device: its first lines are the login and the play size. */
    private Socket connect(String traceServer) throws Exception {
        view = new MCISdkView(RuntimeEnvironment.getApplication());
        assertEquals(0, manager.setParams(answer(traceServer), "", 1, 0, view, adapter));
        assertEquals(0, manager.start());
        Socket s = device.accept();
        s.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        assertEquals("login AC001 7 s1", in.readLine());
        assertEquals("play 720 1280 30 4096", in.readLine());
        waitFor("connected");
        return s;
    }

    private static void say(Socket s, String line) throws Exception {
        s.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void sessionStreamsTakesKeysAndStops() throws Exception {
        Socket s = connect("");
        say(s, "video");
        waitFor("size 720x1280");
        waitFor("first frame 720x1280");
        manager.sendKeyEvent(3, 158);
        assertEquals("key 3 158", in.readLine());
        view.getVideoDisplay().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertEquals("touch 0 1 0:" + (10 << 16 | 20), in.readLine());
        manager.stop();
        assertNull(in.readLine());
        assertTrue(events.stream().noneMatch(e -> e.startsWith("disconnected")));
    }

    @Test
    public void inputsReachTheDeviceByType() throws Exception {
        connect("");
        manager.sendInputString("hi".getBytes(StandardCharsets.UTF_8));
        manager.copyToRemote(new byte[] {1});
        manager.sendSensorData(204, new float[] {1, 2, 3});
        manager.sendSensorData(203, new float[] {4, 5});
        manager.sendLocationData(30.5f, 114.25f, 0, 0, 0, 0, 0, 0, "gps");
        manager.sendJoystickInput(0, 1, 2, 3, 4, 5, 6);
        manager.sendTransparentMsgReq(3, "action", "pkg");
        assertEquals(-1, manager.sendAVData(300, 0, new byte[] {1}));
        manager.sendAVData(211, 1, new byte[] {10, 11});
        manager.sendAVData(212, 2, new byte[] {12});
        manager.setVideoLevelIndex(2);
        for (String line : new String[] {"text 0 6869", "clipboard 0 01", "gyro 1 2 3", "altimeter 4 5",
                "location 30.5 114.25 0 0 0 0 0 0 gps", "controller 0 1 2 0 0 3 4 5 6", "transparent 3 action pkg",
                "audio 1 0a0b", "video 2 0c", "level 2"}) {
            assertEquals(line, in.readLine());
        }
    }

    @Test
    public void pauseTimeoutStopsTheStream() throws Exception {
        connect("");
        manager.setPauseTimeout(500);
        manager.pause();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        manager.resume();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        manager.sendKeyEvent(3, 172);
        assertEquals("key 3 172", in.readLine());
        manager.pause();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(in.readLine());
    }

    @Test
    public void localLibraryThatDoesNotLoadReports10005() {
        MciPlayManager.init(RuntimeEnvironment.getApplication(), "/nonexistent/libswplayer.so", 1, false,
                (code, msg) -> events.add("preload " + code), null, null, null, true, null);
        assertEquals("[preload 10005]", events.toString());
    }

    @Test
    public void lostLinkReportsItsCodeAfterTheNetworkTrace() throws Exception {
        HttpServer trace = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> reports = new CopyOnWriteArrayList<>();
        trace.createContext("/trace", x -> {
            reports.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            x.sendResponseHeaders(500, 4);
            x.getResponseBody().write("down".getBytes(StandardCharsets.UTF_8));
            x.close();
        });
        trace.start();
        try {
            connect("http://127.0.0.1:" + trace.getAddress().getPort() + "/trace").close();
            waitFor("disconnected 10008");
            assertTrue(reports.get(0).contains("\"padcode\":\"AC001\""));
        } finally {
            trace.stop(0);
        }
    }

    @Test
    public void reConnectLogsInAgain() throws Exception {
        connect("");
        manager.reConnect();
        assertEquals("login AC001 7 s1", new BufferedReader(new InputStreamReader(device.accept().getInputStream(),
                StandardCharsets.UTF_8)).readLine());
    }

    @Test
    public void noVideoTimesOutWith10006AndStops() throws Exception {
        manager.setNoVideoDataTimeout(300);
        connect("");
        waitFor("disconnected 10006");
        assertNull(in.readLine());
    }

    @Test
    public void nativeEventsReachTheAdapter() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/shot.png", x -> {
            x.sendResponseHeaders(200, 3);
            x.getResponseBody().write(new byte[] {1, 2, 3});
            x.close();
        });
        files.start();
        Socket s = connect("");
        say(s, "event 240 0 0 http://127.0.0.1:" + files.getAddress().getPort() + "/shot.png shot.png");
        say(s, "event 202 3 0");
        say(s, "event 233 0 0 hello");
        say(s, "event 231 5 0 data text of it");
        say(s, "event 199 1 2");
        say(s, "event 232 0 9 done");
        say(s, "screenshot shot1 0102");
        waitFor("rotation 1");
        waitFor("text hello");
        waitFor("transparent 5 data text of it");
        waitFor("reconnecting 1");
        waitFor("transparent result 9 0 done");
        waitFor("screenshot shot1 2");
        waitFor("screenshot shot.png 3");
        files.stop(0);
    }

    @Test
    public void cloudLoadedLibraryIsCheckedAndDownloaded() throws Exception {
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> asked = new CopyOnWriteArrayList<>();
        String base = "http://127.0.0.1:" + host.getAddress().getPort();
        host.createContext("/command/control/checkControlSo.html", x -> {
            asked.add("check " + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = ("{\"resultCode\":0,\"resultInfo\":\"0123456789abcdef0123456789abcdef\",\"zipAddress\":\"" + base + "/lib.zip\"}")
                    .getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        host.createContext("/lib.zip", x -> {
            asked.add("download");
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(zip)) {
                z.putNextEntry(new ZipEntry("lib" + MciPlayManager.LIB_NAME + ".so"));
                z.write(new byte[] {0x7f, 'E', 'L', 'F'});
            }
            x.sendResponseHeaders(200, zip.size());
            x.getResponseBody().write(zip.toByteArray());
            x.close();
        });
        host.start();
        List<Integer> codes = new CopyOnWriteArrayList<>();
        try {
            MciPlayManager.setUseLocalSo(false);
            MciPlayManager.init(RuntimeEnvironment.getApplication(), null, 1, false, (code, msg) -> codes.add(code),
                    base, "dc1", "&t=1", true, null);
            Screens.waitUntil("the loader's answer", () -> !codes.isEmpty());
        } finally {
            host.stop(0);
        }
        assertTrue(asked.get(0), asked.get(0).startsWith("check ") && asked.get(0).contains("bodyParams="));
        assertEquals("download", asked.get(1));
        assertEquals(Integer.valueOf(10005), codes.get(0));
    }
}
