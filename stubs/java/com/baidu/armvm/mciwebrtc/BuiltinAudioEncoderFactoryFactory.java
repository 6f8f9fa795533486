// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the audio encoder factory.
package com.baidu.armvm.mciwebrtc;

public class BuiltinAudioEncoderFactoryFactory {
}
