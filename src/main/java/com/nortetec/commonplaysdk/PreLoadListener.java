package com.nortetec.commonplaysdk;

/**
 * preLoad's result: code 0 when the SDK's native libraries are loaded.
 */
public interface PreLoadListener {
    void onLoad(int code, String msg);
}
