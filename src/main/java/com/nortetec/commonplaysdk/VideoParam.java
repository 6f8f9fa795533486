package com.nortetec.commonplaysdk;

/**
 * One video level the app offers for automatic quality control (the "videoLevels" init parameter).
 */
public class VideoParam {
    public final int width;
    public final int height;
    public final int fps;
    public final int bitrate;
    public final int level;

    public VideoParam(int width, int height, int fps, int bitrate, int level) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.level = level;
    }
}
