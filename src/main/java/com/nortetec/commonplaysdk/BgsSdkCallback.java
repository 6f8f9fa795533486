package com.nortetec.commonplaysdk;

/**
 * What a BgsSdk session reports to the app.
 */
public interface BgsSdkCallback {
    /** initPhone / initGame passed their checks. */
    void onInitSuccess();

    /** A required init parameter is missing or wrong: 330102–330109. */
    void onInitFail(int code, String msg);

    void onConnectSuccess();

    /** 330101 (no server token), 330201 (connect failed), 330202 (start before init). */
    void onConnectFail(int code, String msg);

    void onStopped();

    void onDisconnected(int code);

    void onReconnecting(int state);

    void onRenderedFirstFrame(int width, int height);

    void onVideoSizeChanged(int width, int height);

    void onScreenRotation(int rotation);

    void onPlayInfo(String info);

    void onStreamingProtocol(int mode);

    void onDecodeVideoType(int type);

    void onRequestPermission(String permission);

    void onTelphoneCall(String info);

    void onControlVideo(int event, int state);

    void onOutputClipper(String text);

    void onTransparentMsg(int type, String key, String value);

    void onTransparentMsgFail(int type, String key, String value);

    void onSensorInput(int type, int state, String info);

    void onGameScreenshots(String name, byte[] data);

    void onOutputBright(float brightness);

    void onGameVideo(String path, String name, int size);

    void onCloudAppEvent(int type, int state);

    void onCloudNotify(int type, String msg);
}
