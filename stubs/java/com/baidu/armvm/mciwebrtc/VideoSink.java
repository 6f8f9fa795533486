// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): receives video frames.
package com.baidu.armvm.mciwebrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
