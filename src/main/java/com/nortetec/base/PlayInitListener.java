package com.nortetec.base;

/**
 * Result of loading the SDK's native libraries: code 0 on success.
 */
public interface PlayInitListener {
    void initCallBack(int code, String msg);
}
