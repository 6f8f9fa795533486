package app.config;

/**
 * Sizes that touch coordinates are converted between: the device's video (target) and the view
 * that shows it (screen). The renderer keeps {@link Resolution#current} up to date.
 */
public class ScreenConfig {
    public volatile int targetWidth;
    public volatile int targetHeight;
    public volatile int screenWidth;
    public volatile int screenHeight;

    public static class Resolution {
        public static final ScreenConfig current = new ScreenConfig();
    }
}
