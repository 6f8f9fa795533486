// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): a camera video source.
package com.baidu.armvm.mciwebrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
    }
}
