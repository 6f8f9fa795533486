package com.baidu.armvm.webrtcsdk.widget;

import app.config.ScreenConfig;
import app.play.sdk.rtc.DisplayInfo;
import app.render.ResponseListener;
import app.touch.TouchHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.armvm.webrtcsdk.drawer.SurfaceViewRenderer;

/**
 * The cloud phone's picture: reports the first frame and the video size to the player, and turns
 * touches into touch packets through TouchHandler.
 */
public class WebRtcViewRender extends SurfaceViewRenderer {
    private ResponseListener touchListener;

    public WebRtcViewRender(Context context) {
        super(context);
    }

    public WebRtcViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setITouch(ResponseListener listener) {
        touchListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ScreenConfig.Resolution.current.screenWidth = w;
        ScreenConfig.Resolution.current.screenHeight = h;
    }

    @Override
    protected void onFrameResolutionChanged(int width, int height, int rotation) {
        super.onFrameResolutionChanged(width, height, rotation);
        ScreenConfig.Resolution.current.targetWidth = width;
        ScreenConfig.Resolution.current.targetHeight = height;
        DisplayInfo.Holder.INSTANCE.width = width;
        DisplayInfo.Holder.INSTANCE.height = height;
        if (touchListener != null) {
            touchListener.onVideoSizeChanged(width, height, rotation);
        }
    }

    @Override
    protected void onFirstFrameRendered() {
        super.onFirstFrameRendered();
        if (touchListener != null) {
            touchListener.onFirstFrameRendered();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return TouchHandler.handleMotionEvent(event, true, touchListener) || super.onTouchEvent(event);
    }
}
