package com.galtator.sdk.interfaces;

/** Receives the guest's audio output stream. */
public interface AudioStreamProxy {
    void onAudioConnect(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) throws Exception;

    int onWriteBuffer(byte[] bytes, int offsetInBytes, int sizeInBytes) throws Exception;
}
