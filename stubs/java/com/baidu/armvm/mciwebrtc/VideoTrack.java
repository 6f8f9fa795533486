// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the remote video track, which hands
// frames of the negotiated size to its sinks while enabled.
package com.baidu.armvm.mciwebrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack {
    final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();
    volatile boolean enabled = true;

    public void addSink(VideoSink sink) {
        if (sink != null) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dispose() {
        enabled = false;
    }

    boolean deliver(VideoFrame frame) {
        if (!enabled) {
            return false;
        }
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
        return true;
    }
}
