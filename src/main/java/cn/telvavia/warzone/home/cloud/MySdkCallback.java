package cn.telvavia.warzone.home.cloud;

import android.util.Log;

import com.nortetec.commonplaysdk.PlaySdkCallbackInterfaceV2;

/**
 * The session's SDK events for CloudPhoneActivity: init's result, the location and the countdown once
 * connected, permission requests, and the end of the session on a disconnect. The page's calls run on
 * its main thread; the disconnect (a network call) runs on a thread of its own.
 */
public class MySdkCallback implements PlaySdkCallbackInterfaceV2 {
    private static final String TAG = "MySdkCallback";
    private final CloudPhoneActivity mActivity;

    public MySdkCallback(CloudPhoneActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onInit(int code, String msg) {
        mActivity.runOnUiThread(() -> mActivity.onInit(code, msg));
    }

    @Override
    public void onConnected() {
        mActivity.runOnUiThread(() -> {
            mActivity.sendLocation();
            mActivity.startTimer();
        });
    }

    @Override
    public void onDisconnected(int code) {
        Log.e(TAG, "onDisconnected code = " + code);
        new Thread(mActivity::disconnectCloudDevice, "disconnectCloudDevice").start();
    }

    @Override
    public void onRequestPermission(String permission) {
        mActivity.runOnUiThread(() -> mActivity.onRequestPermission(permission));
    }

    @Override
    public void onReconnecting(int state) {
        Log.d(TAG, "onReconnecting " + state);
    }

    @Override
    public void onRenderedFirstFrame(int width, int height) {
        Log.d(TAG, "onRenderedFirstFrame " + width + "x" + height);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.d(TAG, "onVideoSizeChanged " + width + "x" + height);
    }

    @Override
    public void onScreenRotation(int rotation) {
        Log.d(TAG, "onScreenRotation " + rotation);
    }

    @Override
    public void onPlayInfo(String info) {
    }

    @Override
    public void onStreamingProtocol(int mode) {
        Log.d(TAG, "onStreamingProtocol " + mode);
    }

    @Override
    public void onDecodeVideoType(int type) {
    }

    @Override
    public void onTelphoneCall(String info) {
    }

    @Override
    public void onControlVideo(int event, int state) {
    }

    @Override
    public void onOutputClipper(String text) {
    }

    @Override
    public void onTransparentMsg(int type, String key, String value) {
    }

    @Override
    public void onTransparentMsgFail(int type, String key, String value) {
    }

    @Override
    public void onSensorInput(int type, int state, String info) {
    }

    @Override
    public void onGameScreenshots(String name, byte[] data) {
    }

    @Override
    public void onOutputBright(float brightness) {
    }

    @Override
    public void onGameVideo(String path, String name, int size) {
    }

    @Override
    public void onCloudAppEvent(int type, int state) {
    }

    @Override
    public void onCloudNotify(int type, String msg) {
        Log.d(TAG, "onCloudNotify " + type + " " + msg);
    }
}
