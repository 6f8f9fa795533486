// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): a track's receiver.
package com.baidu.armvm.mciwebrtc;

public class RtpReceiver {
}
