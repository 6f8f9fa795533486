package com.nortetec.play;

/**
 * One compressed frame as the native side hands it over (data, pts, and the pts of the last frame it
 * dropped).
 */
public class DecoderInputBuffer {
    public byte[] data;
    public long pts;
    public long discardPts;

    public DecoderInputBuffer(byte[] data) {
        this.data = data;
    }

    public boolean haveData() {
        return data != null;
    }

    public void reset() {
        data = null;
        pts = 0;
        discardPts = 0;
    }

    public void copyFrom(DecoderInputBuffer other) {
        data = other.data;
        pts = other.pts;
        discardPts = other.discardPts;
    }
}
