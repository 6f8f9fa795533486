package com.nortetec.commonplaysdk;

/**
 * What a PlayMCISdkManagerV2 session reports to the app.
 */
public interface PlaySdkCallbackInterfaceV2 {
    /** init's result: 0 on success, else 20101–20107 or the back-end's code. */
    void onInit(int code, String msg);

    void onConnected();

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
