// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): lists cameras.
package com.baidu.armvm.mciwebrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
