package app.sdk.play.core.p2p;

import app.play.webrtc.PlayManagerImpl;

import android.content.Context;

import com.baidu.armvm.webrtcsdk.drawer.SurfaceViewRenderer;

/**
 * The player for protocol mode 3: the same signalling and media as the gateway player, with the
 * device's own node as the address (the façade picks it from the remote list).
 */
public class P2pPlayManager extends PlayManagerImpl {
    public P2pPlayManager(SurfaceViewRenderer renderer, Context context) {
        super(renderer, context);
    }
}
