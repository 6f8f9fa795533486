package com.nortetec.play;

import android.media.MediaCodec;
import android.view.Surface;

/**
 * A MediaCodec decoder fed from a DataSource.
 */
public abstract class Decoder {
    protected int mId;
    protected DataSource mDataSource;
    protected MediaCodec codec;
    protected Surface surface;
    protected volatile boolean paused;

    public void setId(int id) {
        mId = id;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public abstract void start(DataSource dataSource);

    /** Queues one frame; false when the decoder has no free input for it yet. */
    public boolean decode(DecoderInputBuffer frame) {
        return false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        MediaCodec c = codec;
        codec = null;
        if (c != null) {
            try {
                c.stop();
            } catch (Exception e) {
                SWLog.warn("Decoder-j", "id:" + mId + ", stop: " + e);
            }
            c.release();
        }
    }
}
