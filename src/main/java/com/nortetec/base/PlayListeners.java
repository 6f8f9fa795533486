/*
 * Abstract player type whose nested interfaces carry error, state, size and buffer events, each
 * passing the player that raised it.
 */
package com.nortetec.base;

public abstract class PlayListeners {

    public interface OnErrorListener {
        void onError(PlayListeners player, int code, String msg);
    }

    public interface OnStateListener {
        void onStateChanged(PlayListeners player, int state);

        void onSizeChanged(PlayListeners player, int width, int height);

        void onBufferChanged(PlayListeners player, int bufferLength, int interval);
    }
}
