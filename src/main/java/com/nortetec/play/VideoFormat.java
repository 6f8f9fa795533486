package com.nortetec.play;

import java.util.List;

/**
 * A stream's format. For audio, width carries the channel count and height the sample rate.
 */
public class VideoFormat {
    public String mime;
    public int width;
    public int height;
    public float frameRate;
    public List<byte[]> csd;

    public static VideoFormat create(String mime, int width, int height, float frameRate, List<byte[]> csd) {
        VideoFormat format = new VideoFormat();
        format.mime = mime;
        format.width = width;
        format.height = height;
        format.frameRate = frameRate;
        format.csd = csd;
        return format;
    }
}
