package cn.telvavia.warzone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * A ticker: shows the given texts in turn, each for the still time, then starts again.
 */
public class TextSwitchView extends TextSwitcher {
    private String[] mResources = new String[0];
    private long mStillTime;
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mResources.length == 0) {
                return;
            }
            mIndex = (mIndex + 1) % mResources.length;
            setText(mResources[mIndex]);
            postDelayed(this, mStillTime);
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            return textView;
        });
    }

    public void setResources(String[] resources) {
        mResources = resources == null ? new String[0] : resources;
        mIndex = 0;
        setCurrentText(mResources.length == 0 ? "" : mResources[0]);
    }

    /**
     * Starts (or restarts) the turn with this time per text.
     */
    public void setTextStillTime(long time) {
        mStillTime = time;
        removeCallbacks(mNext);
        postDelayed(mNext, mStillTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
