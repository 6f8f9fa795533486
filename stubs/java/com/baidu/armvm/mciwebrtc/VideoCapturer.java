// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): a video source.
package com.baidu.armvm.mciwebrtc;

public interface VideoCapturer {
}
