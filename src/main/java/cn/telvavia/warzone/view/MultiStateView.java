package cn.telvavia.warzone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around a page's content (loading, empty and error states are left to its callers).
 */
public class MultiStateView extends FrameLayout {
    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
