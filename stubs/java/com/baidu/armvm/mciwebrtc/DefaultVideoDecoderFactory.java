// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the video decoder factory.
package com.baidu.armvm.mciwebrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
