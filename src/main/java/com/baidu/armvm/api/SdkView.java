package com.baidu.armvm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.armvm.webrtcsdk.widget.WebRtcViewRender;
import com.nortetec.play.MCISdkView;

/**
 * The view that carries the cloud phone's picture: the WebRTC back-end's renderer or the TCP back-end's
 * view, each made when the façade first asks for it; only the one in use shows.
 */
public class SdkView extends FrameLayout {
    private WebRtcViewRender webRtcView;
    private MCISdkView mciView;

    public SdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getView(boolean webRtc) {
        if (webRtc && webRtcView == null) {
            webRtcView = new WebRtcViewRender(getContext());
            addView(webRtcView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (!webRtc && mciView == null) {
            mciView = new MCISdkView(getContext());
            addView(mciView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return webRtc ? webRtcView : mciView;
    }

    public void setWebRtcViewVisible(boolean webRtc) {
        if (webRtcView != null) {
            webRtcView.setVisibility(webRtc ? VISIBLE : GONE);
        }
        if (mciView != null) {
            mciView.setVisibility(webRtc ? GONE : VISIBLE);
        }
    }
}
