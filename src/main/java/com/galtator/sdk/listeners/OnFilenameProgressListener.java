package com.galtator.sdk.listeners;

public interface OnFilenameProgressListener {
    void onProgress(int progress, String filename);
}
