// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the video encoder factory.
package com.baidu.armvm.mciwebrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
