package com.baidu.armvm.webrtcsdk.drawer;

import app.config.ListenerRegistry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.baidu.armvm.mciwebrtc.EglBase;
import com.baidu.armvm.mciwebrtc.RendererCommon;
import com.baidu.armvm.mciwebrtc.VideoFrame;
import com.baidu.armvm.mciwebrtc.VideoSink;

import java.util.Map;

/**
 * The surface the remote video is drawn on: a video sink that reports the first frame and every
 * change of the frame size to its renderer events, once the surface has a size.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private RendererCommon.GlDrawer drawer;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events, int[] configAttributes,
            RendererCommon.GlDrawer drawer) {
        this.events = events;
        this.drawer = drawer;
        firstFrameRendered = false;
        frameWidth = frameHeight = 0;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        events = null;
    }

    /**
     * A frame that arrives before the surface has a size is not rendered: the "noRenderVideoFrame"
     * listener hears of it (the player then applies its default orientation).
     */
    @Override
    public void onFrame(VideoFrame frame) {
        if (getWidth() == 0 || getHeight() == 0) {
            Map<String, ListenerRegistry.Listener> listeners = ListenerRegistry.getInstance().listeners;
            ListenerRegistry.Listener listener = listeners != null ? listeners.get("noRenderVideoFrame") : null;
            if (listener != null) {
                listener.onEvent("noRenderVideoFrame", null);
            }
            return;
        }
        if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                || frame.getRotation() != frameRotation) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            onFirstFrameRendered();
        }
    }

    protected void onFrameResolutionChanged(int width, int height, int rotation) {
        if (events != null) {
            events.onFrameResolutionChanged(width, height, rotation);
        }
    }

    protected void onFirstFrameRendered() {
        if (events != null) {
            events.onFirstFrameRendered();
        }
    }
}
