package app.play.webrtc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.stream.janus.PacketBuilder;

import com.baidu.armvm.webrtcsdk.widget.WebRtcViewRender;
import com.google.flatbuffers.FlatBufferBuilder;
import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayListeners;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayManagerImplTest {
    private final List<String> events = new ArrayList<>();

    private static byte[] brightness(Float value) {
        FlatBufferBuilder fb = new FlatBufferBuilder(32);
        fb.startTable(1);
        if (value != null) {
            fb.addFloat(0, value, -1);
        }
        return PacketBuilder.pack(3, 4, fb, fb.endTable());
    }

    @Test
    public void deviceMessagesReachTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        PlayManagerImpl player = new PlayManagerImpl(new WebRtcViewRender(app), app);
        player.playCallback = new PlayCallbackAdapter() {
            @Override
            public void onScaleChanged(float scale) {
                events.add("brightness " + scale);
            }

            @Override
            public void onPairChanged(int quality, int fps) {
                events.add("level " + quality + " " + fps);
            }

            @Override
            public void onError(PlayListeners player, int code, String text) {
            }
        };
        // brightness comes as a fraction, or in millionths, or not at all (0.5)
        player.dispatcher.dispatch(brightness(0.8f));
        player.dispatcher.dispatch(brightness(250000f));
        player.dispatcher.dispatch(brightness(null));
        // the video level the device switched to (control 14): quality and fps
        FlatBufferBuilder fb = new FlatBufferBuilder(64);
        fb.startTable(7);
        fb.addInt(0, 3, 0);
        fb.addInt(3, 720, 0);
        fb.addInt(4, 1280, 0);
        fb.addInt(5, 25, 0);
        player.dispatcher.dispatch(PacketBuilder.pack(1, 14, fb, fb.endTable()));
        player.release();
        assertEquals(List.of("brightness 0.8", "brightness 0.25", "brightness 0.5", "level 3 25"), events);
    }
}
