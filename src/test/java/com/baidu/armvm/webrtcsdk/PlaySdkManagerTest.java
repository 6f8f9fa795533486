package com.baidu.armvm.webrtcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;

import app.buffer.table.ProtocolMessage;
import app.config.Timeouts;
import app.control.protocol.PlayManager;
import app.play.webrtc.PlayManagerImpl;
import app.stream.janus.PacketBuilder;

import com.baidu.armvm.mciwebrtc.VideoFrame;
import com.baidu.armvm.webrtcsdk.widget.WebRtcViewRender;
import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayListeners;

import janus.JanusGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlaySdkManagerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private JanusGateway gateway;
    private PlaySdkManager sdk;

    private final PlayCallbackAdapter callback = new PlayCallbackAdapter() {
        @Override
        public void onStart() {
            events.add("connected");
        }

        @Override
        public void onSizeChanged(PlayListeners player, int width, int height) {
            events.add("firstFrame " + width + "x" + height);
        }

        @Override
        public void onRate(int rotation) {
            events.add("rotation " + rotation);
        }

        @Override
        public void onStatusText(String text) {
            events.add("stats " + text);
        }

        @Override
        public void onToggle(boolean webRtc, int code) {
            events.add("disconnected " + code);
        }

        @Override
        public void onError(PlayListeners player, int code, String text) {
            events.add("error " + code);
        }
    };

    @Before
    public void startGateway() throws Exception {
        gateway = new JanusGateway(0);
        gateway.start();
        waitFor(() -> gateway.getPort() > 0);
    }

    @After
    public void stop() throws Exception {
        if (sdk != null) {
            sdk.release();
        }
        gateway.stop(1000);
    }

    /** Waits up to 10 s, letting the looper clock (the player's timers) run with real time. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(events.toString(), condition.getAsBoolean());
    }

    private boolean seen(String prefix) {
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    private long count(String prefix) {
        return events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    private WebRtcViewRender view;

    private void connect() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        view = new WebRtcViewRender(app);
        view.layout(0, 0, 360, 640);
        sdk = new PlaySdkManager(view, app, PlaySdkManager.GATEWAY_MODE);
        sdk.setSWDataSourceListener(callback);
        sdk.setParams("127.0.0.1", gateway.getPort(), "PAD1", "42", "token", "game");
        sdk.connect("127.0.0.1:" + gateway.getPort());
        waitFor(() -> seen("firstFrame"));
    }

    @Test
    public void initLoadsTheEngineLibraryOnce() throws Exception {
        PlayManager.setInitialized(false);
        PlaySdkManager.setUseLocalSo(true);
        List<String> results = new CopyOnWriteArrayList<>();
        PlaySdkManager.init(RuntimeEnvironment.getApplication(), 3, false, false, "http://127.0.0.1:1", "dc", "sc",
                true, (code, msg) -> results.add(code + " " + msg));
        PlaySdkManager.init(RuntimeEnvironment.getApplication(), 3, false, false, "http://127.0.0.1:1", "dc", "sc",
                true, (code, msg) -> results.add(code + " " + msg));
        assertEquals(List.of("0 load webrtc so!", "0 Already initialized!"), results);
    }

    @Test
    public void sessionThroughTheGateway() throws Exception {
        connect();
        assertTrue(events.toString(), events.contains("firstFrame 720x1280"));
        assertTrue(seen("connected"));
        JSONObject request = gateway.requests.get(0);
        assertEquals("PAD1", request.getString("padcode"));
        assertEquals("token", request.getString("token"));

        // back is sent as the device's key 158, pressed and released
        sdk.sendKeyEvent(0, 4);
        waitFor(() -> gateway.received.stream().filter(p -> p.type == PacketBuilder.TYPE_INPUT
                && p.cmd == PacketBuilder.INPUT_KEY && p.table.getInt(4) == 158).count() == 2);
        assertEquals(0, gateway.lastPacket(PacketBuilder.TYPE_INPUT, PacketBuilder.INPUT_KEY).table.getInt(6));

        // a touch on the view reaches the device in its coordinates (view 360x640, video 720x1280)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 180, 320, 0));
        waitFor(() -> gateway.lastPacket(PacketBuilder.TYPE_INPUT, PacketBuilder.INPUT_TOUCH) != null);
        ProtocolMessage touch = gateway.lastPacket(PacketBuilder.TYPE_INPUT, PacketBuilder.INPUT_TOUCH).table;
        assertEquals(0, touch.getInt(4));
        int xs = touch.a(8) + touch.a;
        xs += touch.b.getInt(xs);
        assertEquals(1, touch.b.getInt(xs));
        assertEquals(360, touch.b.getInt(xs + 4));

        // pause and resume tell the device to stop and restart the stream
        sdk.pause();
        sdk.resume();
        waitFor(() -> gateway.received.stream().filter(p -> p.type == PacketBuilder.TYPE_CONTROL
                && p.cmd == PacketBuilder.CONTROL_FLAGS).count() == 2);
        assertEquals(1, gateway.lastPacket(PacketBuilder.TYPE_CONTROL, PacketBuilder.CONTROL_FLAGS).table.getInt(4));
        // pausing the audio tells the device to stop it, and the player reports it as not resumed
        sdk.audioPauseOrResume(true);
        assertFalse(sdk.isAudioResume());
        waitFor(() -> gateway.received.stream().filter(p -> p.type == PacketBuilder.TYPE_CONTROL
                && p.cmd == PacketBuilder.CONTROL_FLAGS).count() == 3);
        assertEquals(0, gateway.lastPacket(PacketBuilder.TYPE_CONTROL, PacketBuilder.CONTROL_FLAGS).table.getInt(4));

        // a gamepad's directional pad goes out with its horizontal and vertical values in their slots
        sdk.sendJoystickInput(0, 5, 7, 0, 0, 0, 0);
        waitFor(() -> gateway.lastPacket(PacketBuilder.TYPE_INPUT, PacketBuilder.INPUT_JOYSTICK) != null);
        ProtocolMessage pad = gateway.lastPacket(PacketBuilder.TYPE_INPUT, PacketBuilder.INPUT_JOYSTICK).table;
        assertEquals(5, pad.getInt(6));
        assertEquals(7, pad.getInt(8));

        gateway.rotate(1);
        waitFor(() -> events.contains("rotation 1"));

        waitFor(() -> seen("stats"));
        String stats = events.stream().filter(e -> e.startsWith("stats")).findFirst().get().substring(6);
        JSONObject json = new JSONObject(stats);
        assertEquals(720, json.getInt("width"));
        assertTrue(json.has("delayTime"));

        // a dropped socket is reconnected: a second screening request, a second first frame
        gateway.dropClient();
        waitFor(() -> gateway.requests.size() == 2 && count("firstFrame") == 2);
        assertEquals(1, ((PlayManagerImpl) sdk.mPlayManagerImpl).reconnectTryCount);

        gateway.kick(20013);
        waitFor(() -> events.contains("disconnected 20013") && ((PlayManagerImpl) sdk.mPlayManagerImpl).handler == null);
        assertEquals(null, ((PlayManagerImpl) sdk.mPlayManagerImpl).janusSession);
    }

    @Test
    public void frameBeforeLayoutAppliesTheDefaultRotation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebRtcViewRender unlaid = new WebRtcViewRender(activity);
        sdk = new PlaySdkManager(unlaid, activity, PlaySdkManager.GATEWAY_MODE);
        sdk.setSWDataSourceListener(callback);
        sdk.setDefaultRotation(1);
        unlaid.onFrame(new VideoFrame(720, 1280, 0, 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(events.isEmpty());
    }

    @Test
    public void noFrameInTimeEndsTheSessionWith10006() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sdk = new PlaySdkManager(new WebRtcViewRender(app), app, PlaySdkManager.GATEWAY_MODE);
        sdk.setSWDataSourceListener(callback);
        sdk.setNoVideoDataTimeout(500);
        try {
            sdk.setParams("127.0.0.1", gateway.getPort(), "PAD1", "42", "token", "game");
            sdk.connect("127.0.0.1:" + gateway.getPort());
            waitFor(() -> events.contains("disconnected 10006"));
            assertTrue(seen("connected"));
        } finally {
            Timeouts.defaultTimeoutMs = 30_000;
        }
    }

    @Test
    public void pauseLongerThanTheNoOpsTimeoutStillResumes() throws Exception {
        connect();
        sdk.setNoOpsTimeOut(3000, 0);
        sdk.pause();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        long flags = gateway.received.stream().filter(p -> p.type == PacketBuilder.TYPE_CONTROL
                && p.cmd == PacketBuilder.CONTROL_FLAGS).count();
        sdk.resume();
        waitFor(() -> gateway.received.stream().filter(p -> p.type == PacketBuilder.TYPE_CONTROL
                && p.cmd == PacketBuilder.CONTROL_FLAGS).count() > flags);
        assertEquals(1, gateway.lastPacket(PacketBuilder.TYPE_CONTROL, PacketBuilder.CONTROL_FLAGS).table.getInt(4));
        assertFalse(events.toString(), seen("disconnected") || seen("error"));
    }

    @Test
    public void reconnectsStopAfterEightTries() throws Exception {
        connect();
        PlayManagerImpl player = (PlayManagerImpl) sdk.mPlayManagerImpl;
        player.reconnectTryCount = 9;
        gateway.dropClient();
        waitFor(() -> events.contains("disconnected 30003"));
        assertEquals(1, gateway.requests.size());
    }
}
