package com.baidu.armvm.av.audio;

/**
 * Microphone capture and encoding parameters.
 */
public class AudioParamsBean {
    public int bitRate = 64000;
    public int sampleRate = 44100;
    public int channelCount = 1;
    public boolean isSaveAudioData;
}
