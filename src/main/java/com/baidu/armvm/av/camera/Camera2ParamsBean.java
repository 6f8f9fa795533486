package com.baidu.armvm.av.camera;

/**
 * Camera capture and encoding parameters.
 */
public class Camera2ParamsBean {
    public int width = 640;
    public int height = 480;
    public int bitrate = 1024 * 1024;
    public int fps = 25;
    public int iFrameInterval = 1;
    public long repeatPreviousFrameAfter;
    public boolean isSaveVideoData;
    public boolean isFacingFront = true;
}
