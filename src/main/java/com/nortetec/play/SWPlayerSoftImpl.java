package com.nortetec.play;

import android.content.Context;

/**
 * The soft-decode player: the same pipeline as HardwarePlayer, with the platform's software decoder.
 */
public class SWPlayerSoftImpl extends HardwarePlayer {
    public SWPlayerSoftImpl(Context activity) {
        super(activity);
    }
}
