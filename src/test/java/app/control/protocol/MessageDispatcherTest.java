package app.control.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.control.protocol.message.ControlAVFmtR;
import app.control.protocol.message.OutputScreenResR;
import app.stream.janus.PacketBuilder;

import com.baidu.armvm.webrtcsdk.protocol.IControl;
import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
    private final List<Object[]> got = new ArrayList<>();
    private final MessageDispatcher dispatcher = new MessageDispatcher();

    {
        dispatcher.setListener(new IControl() {
            @Override
            public void onShakeResponse(int id, Object msg) {
                got.add(new Object[]{0, id, msg});
            }

            @Override
            public void onControlResponse(int id, Object msg) {
                got.add(new Object[]{1, id, msg});
            }

            @Override
            public void onInputResponse(int id, Object msg) {
                got.add(new Object[]{2, id, msg});
            }

            @Override
            public void onOutputResponse(int id, Object msg) {
                got.add(new Object[]{3, id, msg});
            }
        });
    }

    private static byte[] screen(int rotation) {
        FlatBufferBuilder fb = new FlatBufferBuilder(64);
        fb.startTable(4);
        fb.addByte(0, (byte) rotation, -1);
        fb.addInt(1, 1280, 0);
        fb.addInt(2, 720, 0);
        fb.addInt(3, 30, 0);
        return PacketBuilder.pack(3, 1, fb, fb.endTable());
    }

    @Test
    public void builtPacketsComeBackAsTheirTables() {
        dispatcher.handleBase64(Base64.encodeToString(screen(1), Base64.NO_WRAP));
        OutputScreenResR screen = (OutputScreenResR) got.get(0)[2];
        assertArrayEquals(new Object[]{3, 1}, new Object[]{got.get(0)[0], got.get(0)[1]});
        assertEquals(1, screen.rotation());
        assertEquals(1280, screen.width());
        assertEquals(720, screen.height());
        assertEquals(30, screen.fps());

        // the format request and the device's answer share one table layout (control 7)
        dispatcher.dispatch(PacketBuilder.buildAVFormatRequest(2, 1, 2, 48000, 64, 5, 0, 720, 1280, 30, 0xF0000000, 60, 30, 1, 3));
        ControlAVFmtR format = (ControlAVFmtR) got.get(1)[2];
        assertEquals(2, format.code());
        assertEquals(1, format.getAudioFormat());
        assertEquals(48000, format.getAudioSampleRate());
        assertEquals(5, format.getVideoFormat());
        assertEquals(720, format.getVideoWidth());
        assertEquals(1280, format.getVideoHeight());
        assertEquals(30, format.getVideoFps());
        assertEquals(0xF0000000L, format.getVideoBitrate());
        assertEquals(1, format.vbmode());
    }

    @Test
    public void malformedOrUnknownPacketsAreDropped() {
        byte[] packet = screen(0);
        byte[] badRoot = packet.clone();
        badRoot[6] = (byte) 0xff; // root offset beyond the body
        dispatcher.dispatch(badRoot);
        byte[] unknownType = packet.clone();
        unknownType[0] = 9;
        dispatcher.dispatch(unknownType);
        byte[] unknownCmd = packet.clone();
        unknownCmd[1] = 99;
        dispatcher.dispatch(unknownCmd);
        dispatcher.dispatch(new byte[]{3, 1, 4, 0, 0, 0});
        assertTrue(got.isEmpty());

        // a length field larger than what arrived is clamped to the received bytes
        byte[] longLength = packet.clone();
        longLength[5] = 0x7f;
        dispatcher.dispatch(longLength);
        assertEquals(0, ((OutputScreenResR) got.get(0)[2]).rotation());
        dispatcher.setListener(null);
        dispatcher.dispatch(packet);
        assertEquals(1, got.size());
    }
}
