package com.nortetec.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

/**
 * The view the video is decoded onto (its own SurfaceTexture, so the Surface exists before the view
 * is drawn; the view takes it on its own thread). Touches, mouse and keys go to the player's KeyEventHandler; points are sent in video
 * pixels unless touch resolution is ignored.
 */
public class SWVideoDisplay extends TextureView {
    private static volatile boolean ignoreTouchResolution;
    private Surface surface;
    private volatile KeyEventHandler keyEventHandler;
    private int playerId = -1;
    private int videoWidth;
    private int videoHeight;

    public SWVideoDisplay(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public static void setIgnoreTouchResolution(boolean ignore) {
        ignoreTouchResolution = ignore;
    }

    public void init(int decodeType, int id) {
        playerId = id;
        if (surface == null) {
            SurfaceTexture texture = new SurfaceTexture(false);
            surface = new Surface(texture);
            post(() -> setSurfaceTexture(texture));
        }
    }

    public Surface getSurface() {
        return surface;
    }

    public void setKeyEventHandler(KeyEventHandler handler) {
        keyEventHandler = handler;
    }

    /** Keeps the new size; true when it differs from the one before. */
    public boolean isVideoSizeChanged(int width, int height) {
        boolean changed = width != videoWidth || height != videoHeight;
        resetVideoSize(width, height);
        return changed;
    }

    public void resetVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void detach(int id) {
        if (playerId == id) {
            playerId = -1;
            keyEventHandler = null;
        }
    }

    public void release() {
        keyEventHandler = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private int point(float x, float y) {
        if (!ignoreTouchResolution && videoWidth > 0 && getWidth() > 0 && getHeight() > 0) {
            x = x * videoWidth / getWidth();
            y = y * videoHeight / getHeight();
        }
        return ((int) x << 16) | ((int) y & 0xFFFF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        KeyEventHandler handler = keyEventHandler;
        if (handler == null) {
            return super.onTouchEvent(event);
        }
        int count = event.getPointerCount();
        int[] ids = new int[Math.max(count, 2)];
        int[] coords = new int[ids.length];
        float[] majors = new float[ids.length];
        for (int i = 0; i < count; i++) {
            ids[i] = event.getPointerId(i);
            coords[i] = point(event.getX(i), event.getY(i));
            majors[i] = event.getTouchMajor(i);
        }
        handler.OnTouchEvent(event.getActionMasked(), count, ids, coords, majors, event);
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        KeyEventHandler handler = keyEventHandler;
        int action = event.getActionMasked();
        if (handler == null || (action != MotionEvent.ACTION_HOVER_MOVE && action != MotionEvent.ACTION_SCROLL)) {
            return super.onGenericMotionEvent(event);
        }
        int p = point(event.getX(), event.getY());
        handler.OnTouchEvent(action, 1, new int[] {p >> 16, 0}, new int[] {p & 0xFFFF, 0}, new float[2], event);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyEventHandler handler = keyEventHandler;
        if (handler == null) {
            return super.onKeyDown(keyCode, event);
        }
        handler.OnKeyDown(keyCode);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        KeyEventHandler handler = keyEventHandler;
        if (handler == null) {
            return super.onKeyUp(keyCode, event);
        }
        handler.OnKeyUp(keyCode);
        return true;
    }
}
