package com.baidu.armvm.webrtcsdk.drawer;

import com.baidu.armvm.mciwebrtc.RendererCommon;

/** Draws the video texture as a plain rectangle (nothing to free: the engine stand-in has no GL). */
public class WebRtcGlRectDrawer implements RendererCommon.GlDrawer {
    @Override
    public void release() {
    }
}
