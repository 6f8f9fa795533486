package com.nortetec.base.bean;

/**
 * Encoding parameters for the camera and microphone data the SDK captures and sends to the device.
 */
public class AVEncodeParamsBean {
    public int width = 640;
    public int height = 480;
    public int videoBitrate = 1024 * 1024;
    public int fps = 25;
    public int iFrameInterval = 1;
    public long repeatPreviousFrameAfter;
    public boolean isSaveVideoData;
    public int audioBitrate = 64000;
    public int sampleRate = 44100;
    public int channelCount = 1;
    public boolean isSaveAudioData;
}
