// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): decode counters (no decoder here: they stay 0).
package com.baidu.armvm.mciwebrtc;

public class VideoDecoderWrapper {
    public static volatile int sDecodeNum;
    public static volatile int sDecodeTimeMs;
}
