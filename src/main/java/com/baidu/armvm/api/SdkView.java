package com.baidu.armvm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.armvm.webrtcsdk.widget.WebRtcViewRender;
import com.nortetec.play.MCISdkView;

/**
 * The view that carries the cloud phone's picture: the WebRTC back-end's renderer and the TCP back-end's
 * view, made with it on the main thread; only the one in use shows.
 */
public class SdkView extends FrameLayout {
    private final WebRtcViewRender webRtcView;
    private final MCISdkView mciView;

    public SdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mciView = new MCISdkView(context);
        addView(mciView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webRtcView = new WebRtcViewRender(context);
        webRtcView.setVisibility(GONE);
        addView(webRtcView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getView(boolean webRtc) {
        return webRtc ? webRtcView : mciView;
    }

    public void setWebRtcViewVisible(boolean webRtc) {
        webRtcView.setVisibility(webRtc ? VISIBLE : GONE);
        mciView.setVisibility(webRtc ? GONE : VISIBLE);
    }
}
