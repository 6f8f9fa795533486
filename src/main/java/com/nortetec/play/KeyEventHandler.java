package com.nortetec.play;

import android.view.MotionEvent;

/**
 * Receives the input of the display: touches (one entry per pointer: its id and its point packed as
 * x << 16 | y in video pixels) and keys.
 */
public interface KeyEventHandler {
    void OnTouchEvent(int eventAction, int pointerCount, int[] pointerIds, int[] pointerCoords,
            float[] absMajor, MotionEvent event);

    void OnKeyDown(int keyCode);

    void OnKeyUp(int keyCode);
}
