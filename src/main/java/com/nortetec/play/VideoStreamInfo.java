package com.nortetec.play;

/**
 * The size of the video stream last announced by the native side.
 */
public class VideoStreamInfo {
    public static volatile int width;
    public static volatile int height;
}
