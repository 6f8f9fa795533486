package cn.telvavia.warzone.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The app's drop-down list.
 */
public class SpinnerKit extends AppCompatSpinner {
    public SpinnerKit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
