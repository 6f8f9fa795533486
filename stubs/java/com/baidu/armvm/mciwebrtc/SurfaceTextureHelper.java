// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the capture texture's thread.
package com.baidu.armvm.mciwebrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
