package com.nortetec.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The SDK view of the TCP back-end: it holds the video display.
 */
public class MCISdkView extends FrameLayout {
    private final SWVideoDisplay display;

    public MCISdkView(Context context) {
        this(context, null);
    }

    public MCISdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        display = new SWVideoDisplay(context);
        addView(display, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SWVideoDisplay getVideoDisplay() {
        return display;
    }
}
