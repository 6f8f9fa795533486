package app.play.sdk.rtc;

/** The size of the video being shown, as the renderer last reported it. */
public class DisplayInfo {
    public volatile int width;
    public volatile int height;

    public static class Holder {
        public static final DisplayInfo INSTANCE = new DisplayInfo();
    }
}
