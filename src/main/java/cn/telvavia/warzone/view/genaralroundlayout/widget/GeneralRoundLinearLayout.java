package cn.telvavia.warzone.view.genaralroundlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The rounded panel of the update page; here a plain LinearLayout.
 */
public class GeneralRoundLinearLayout extends LinearLayout {
    public GeneralRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
