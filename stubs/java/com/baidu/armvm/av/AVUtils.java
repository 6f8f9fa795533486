// Stand-in for the SDK's camera / microphone capture (a device): keeps which capture is open, captures nothing.
package com.baidu.armvm.av;

import android.content.Context;

import com.baidu.armvm.av.audio.AudioParamsBean;
import com.baidu.armvm.av.camera.Camera2ParamsBean;

public class AVUtils {
    private static Camera2ParamsBean camera;
    private static AudioParamsBean audio;
    private static boolean paused;
    private static int reStartNum;

    public static synchronized void openCamera(Context context, Camera2ParamsBean params, IAVcallback callback) {
        camera = params;
        callback.log("camera open " + params.width + "x" + params.height + (params.isFacingFront ? " front" : " back"));
    }

    public static synchronized void startAudio(AudioParamsBean params, IAVcallback callback) {
        audio = params;
        callback.log("mic open " + params.sampleRate + " Hz");
    }

    public static synchronized boolean isCameraOpen() {
        return camera != null;
    }

    public static synchronized void stopCamera() {
        camera = null;
    }

    public static synchronized void stopAudio() {
        audio = null;
    }

    public static synchronized void pause() {
        paused = true;
    }

    public static synchronized void resume() {
        paused = false;
    }

    public static void setReStartNum(int num) {
        reStartNum = num;
    }

    public static synchronized void releaseAV() {
        camera = null;
        audio = null;
    }

    public static synchronized void clearState() {
        paused = false;
        reStartNum = 0;
    }
}
