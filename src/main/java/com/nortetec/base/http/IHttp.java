package com.nortetec.base.http;

/**
 * Outcome of a screenshot download.
 */
public interface IHttp {
    void onGameScreenshots(String path, byte[] data);

    void onGameScreenshotsFail(String code);
}
