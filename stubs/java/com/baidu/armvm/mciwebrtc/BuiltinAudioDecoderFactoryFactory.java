// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the audio decoder factory.
package com.baidu.armvm.mciwebrtc;

public class BuiltinAudioDecoderFactoryFactory {
}
