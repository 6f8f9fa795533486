/*
 * Wraps one native processing instance addressed by a long handle: the constructor creates it,
 * each public method forwards to a native call with that handle, and close deletes it and sets the
 * handle to 0. Audio goes in through putBytes and comes out through getBytes, and tempo, rate and
 * pitch can be set in between.
 */
package com.galtator.core.utils;

public final class SoundTouch {
    private long nativeHandle = 0;

    public SoundTouch() {
        nativeHandle = newInstance();
    }

    public void claer() {
        clear(nativeHandle);
    }

    public void flush() {
        flush(nativeHandle);
    }

    public void putBytes(final byte[] receivedBytes) {
        // number of 16-bit samples in the buffer
        putBytes(nativeHandle, receivedBytes, receivedBytes.length / 2);
    }

    public int getBytes(final byte[] outputBytes) {
        // Passes the output capacity as a count of 16-bit samples; the returned int comes straight
        // from the native call.
        return getBytes(nativeHandle, outputBytes, outputBytes.length / 2);
    }

    public void close() {
        deleteInstance(nativeHandle);
        nativeHandle = 0;
    }

    public void setTempo(final double tempo) {
        setTempo(nativeHandle, tempo);
    }

    public void setRate(final double newRate) {
        setRate(nativeHandle, newRate);
    }

    public void setPitchSemiTones(final double pitchSemiTones) {
        setPitchSemiTones(nativeHandle, pitchSemiTones);
    }

    private static final native long newInstance();

    private final native void deleteInstance(long handle);

    private final native void setRate(long handle, double rate);

    private final native void setTempo(long handle, double tempo);

    private final native void setPitchSemiTones(long handle, double tempo);

    private final native void clear(long handle);

    private final native void putBytes(long handle, byte[] in_bytes, int numberOfSamples);

    private final native int getBytes(long handle, byte[] outputBytes, int numberOfSamples);

    private final native void flush(long handle);
}
