package com.baidu.armvm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that carries the cloud phone's picture.
 */
public class SdkView extends FrameLayout {
    public SdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
