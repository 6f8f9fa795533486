// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the GL context holder (no GL here).
package com.baidu.armvm.mciwebrtc;

public class EglBase {
    public static final int[] CONFIG_PLAIN = new int[0];

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
