// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): renderer scaling and events.
package com.baidu.armvm.mciwebrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /** Draws textures onto the render surface. */
    public interface GlDrawer {
        void release();
    }
}
