package com.galtator.sdk.listeners;

public interface OnVMOSProgressListener {
    void onProgress(int progress);
}
