package com.baidu.armvm.av;

/**
 * What camera and microphone capture report: encoded data to send, errors, permission needs, log lines.
 */
public interface IAVcallback {
    void onErr(String err);

    void sendAVData(int type, int code, byte[] data);

    void onRequestPermission(String permission);

    void log(String msg);

    void log(Exception exception, String msg);
}
