/*
 * Routes stream-control requests to the device camera and microphone through AVUtils, keeping all
 * state in static fields shared by every caller. handleOutput chooses the device by request type
 * and stops it when streamState is 0; otherwise it builds capture parameters from the stored
 * encode settings and the response, stores them with the caller's callback, and opens the device
 * at once if permission is held, or asks the callback to request it. openCamera and openMic reopen
 * purely from that stored state, so they can run after a grant. While the camera runs, screen
 * brightness follows the cloud value, and the local value captured beforehand is restored on stop.
 */
package com.nortetec.base.av;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

import com.baidu.armvm.av.AVUtils;
import com.baidu.armvm.av.IAVcallback;
import com.baidu.armvm.av.audio.AudioParamsBean;
import com.baidu.armvm.av.camera.Camera2ParamsBean;
import com.nortetec.base.bean.AVEncodeParamsBean;
import com.nortetec.base.bean.AVResponseBean;
import com.nortetec.base.log.HandlerBaseLog;
import com.nortetec.base.util.CommonUtils;

public class AVController {

    /**
     * Gates audio: when false, handleOutput returns false for type 211 without touching any state.
     */
    private static boolean sdkCollectAudio;

    /**
     * Gates video the same way for types 212 and 199.
     */
    private static boolean sdkCollectVideo;

    /**
     * Optional source of default capture settings; when null the library beans keep their own
     * defaults.
     */
    private static AVEncodeParamsBean encodeParams;

    /**
     * Callback from the last audio start request, kept as Object and used only if it is an
     * IAVcallback.
     */
    private static Object audioCallback;

    private static Object cameraCallback;

    /**
     * When true, each new start forces the save flag on; when false the flag copied from
     * encodeParams stands.
     */
    private static boolean saveData;

    /**
     * Local brightness as a fraction, captured just before the cloud value is applied and restored
     * when the camera stops; -1 means nothing has been captured.
     */
    private static float localBright = -1;

    /*  获取屏幕的亮度 Settings.System.SCREEN_BRIGHTNESS*/
    public static float getScreenBrightness(Context context) {
        // Returns 125 when the setting is missing or unreadable; the value is on the system's
        // 0-255 scale.
        return Settings.System.getFloat(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }


    /**
     * Last value from setCloudBright; at or below 0.001 it counts as unset and applyBrightness
     * skips.
     */
    private static float cloudBright = -1;

    /**
     * True from a camera start request until the next stop or release, including while permission
     * is pending.
     */
    private static boolean cameraStarted;

    private static boolean audioStarted;

    /**
     * Parameters of the pending audio start, kept so openMic can run after a permission grant.
     */
    private static Object audioParams;

    /**
     * Same for the camera, read by openCamera.
     */
    private static Object cameraParams;

    /**
     * Read by applyBrightness for the local brightness, and used by applyScreenBrightness when no
     * window is set.
     */
    private static Context appContext;

    public static void setAVEncodeParams(AVEncodeParamsBean encodeParams) {
        AVController.encodeParams = encodeParams;
    }

    public static void setSaveEncodeAV(boolean saveData) {
        AVController.saveData = saveData;
    }

    /**
     * Parses the raw string and delegates; if the parse yields null, any start request returns
     * false.
     */
    public static boolean handleOutput(int type, int streamState, String outputDataStr, Object outputData) {

        return handleOutput(type, streamState, AVResponseBean.parse(outputDataStr), outputData);
    }

    /**
     * Returns true when the request is taken, even if it only waits for permission, and false for
     * an unknown type, a kind whose SDK collection is off, or a start without a response.
     * streamState 0 stops; any other value starts.
     */
    public static boolean handleOutput(int type, int streamState, AVResponseBean response, Object outputData) {
        HandlerBaseLog.b(12, "handlerOutput isSdkCollectVideo: " + isSdkCollectVideo() + ", isSdkCollectAudio: " + isSdkCollectAudio() + ", type: " + type + ", state: " + streamState);

        switch (type) {
            // Camera request; stopping also restores the saved local brightness.
            case 212:

                if (!isSdkCollectVideo()) return false;

                //stop
                if (streamState == 0) {

                    // Parameters and callback are cleared before stopping so a late openCamera
                    // call finds nothing to open.
                    cameraParams = null;
                    cameraCallback = null;

                    AVUtils.setReStartNum(0);
                    AVUtils.stopCamera();

                    // With localBright still -1 this is a no-op, so a stop with no prior cloud
                    // brightness leaves the screen alone.
                    applyScreenBrightness(localBright);

                    cameraStarted = false;

                    //start
                } else {

                    if (response == null) {
                        String msg = "AVResponseBean parse fail";
                        HandlerBaseLog.b(12, msg);

                        return false;
                    }

                    // State must be set before openCamera, which opens the camera only when
                    // cameraStarted, params and callback are all present.
                    cameraCallback = outputData;
                    cameraStarted = true;

                    // The cast holds because buildVideoParams always creates a Camera2ParamsBean.
                    Camera2ParamsBean params = (Camera2ParamsBean) buildVideoParams();

                    // Both sizes must be positive to override, so 1280 by 0 keeps the encodeParams
                    // size.
                    if (response.getWidth() > 0 && response.getHeight() > 0) {
                        params.width = response.getWidth();

                        params.height = response.getHeight();
                    }

                    if (saveData) {
                        params.isSaveVideoData = true;
                    }

                    cameraParams = params;

                    // Before API 23 permissions are granted at install, so the camera opens
                    // directly.
                    if (Build.VERSION.SDK_INT < 23) {
                        openCamera();
                    } else {
                        String permission = Manifest.permission.CAMERA;
                        // Without permission the parameters stay stored, so a later openCamera
                        // call after the grant can open the camera.
                        if (CommonUtils.sApplication.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();

                        } else {

                            //ask the callback to request the permission
                            if (cameraCallback != null && cameraCallback instanceof IAVcallback) {
                                ((IAVcallback) cameraCallback).onRequestPermission(permission);

                            }
                        }
                    }
                }
                break;

            // Same flow as 212, except the camera is set to non-front facing after the size is
            // applied.
            case 199:

                if (!isSdkCollectVideo()) return false;

                if (streamState == 0) {

                    cameraParams = null;
                    cameraCallback = null;

                    AVUtils.setReStartNum(0);
                    AVUtils.stopCamera();

                    applyScreenBrightness(localBright);

                    cameraStarted = false;
                } else {

                    if (response == null) {
                        String msg = "AVResponseBean parse fail";
                        HandlerBaseLog.b(12, msg);

                        return false;
                    }


                    cameraCallback = outputData;
                    cameraStarted = true;

                    Camera2ParamsBean params = (Camera2ParamsBean) buildVideoParams();

                    if (response.getWidth() > 0 && response.getHeight() > 0) {
                        params.width = response.getWidth();

                        params.height = response.getHeight();
                    }

                    params.isFacingFront = false;

                    if (saveData) {
                        params.isSaveVideoData = true;
                    }

                    cameraParams = params;

                    if (Build.VERSION.SDK_INT < 23) {
                        openCamera();
                    } else {

                        String permission = Manifest.permission.CAMERA;
                        if (CommonUtils.sApplication.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {

                            openCamera();

                        } else {

                            //ask the callback to request the permission
                            if (cameraCallback != null && cameraCallback instanceof IAVcallback) {
                                ((IAVcallback) cameraCallback).onRequestPermission(permission);

                            }
                        }
                    }

                }

                break;

            // Audio request: same start and stop pattern, using openMic and with no brightness
            // handling.
            case 211:

                if (!isSdkCollectAudio()) return false;

                if (streamState == 0) {

                    audioParams = null;
                    audioCallback = null;

                    AVUtils.stopAudio();

                    audioStarted = false;

                } else {

                    if (response == null) {
                        String msg = "AVResponseBean parse fail";
                        HandlerBaseLog.b(12, msg);
                        return false;
                    }


                    audioStarted = true;
                    audioCallback = outputData;

                    AudioParamsBean params = (AudioParamsBean) buildAudioParams();

                    // A positive sample count overrides the encodeParams rate; 0 or less keeps it.
                    if (response.getSamples() > 0) {
                        params.sampleRate = response.getSamples();
                    }

                    if (saveData) {
                        params.isSaveAudioData = true;
                    }

                    audioParams = params;

                    if (Build.VERSION.SDK_INT < 23) {
                        openMic();
                    } else {
                        String permission = Manifest.permission.RECORD_AUDIO;

                        if (CommonUtils.sApplication.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                            openMic();
                        } else {

                            //ask the callback to request the permission
                            if (audioCallback != null && audioCallback instanceof IAVcallback) {

                                ((IAVcallback) audioCallback).onRequestPermission(permission);

                            }
                        }

                    }
                }

                break;
            default:

                return false;
        }

        return true;
    }

    /**
     * Declared as Object but always returns a Camera2ParamsBean; copies each video setting,
     * including the save flag that handleOutput may then force on.
     */
    private static Object buildVideoParams() {
        Camera2ParamsBean params = new Camera2ParamsBean();


        if (encodeParams != null) {
            params.width = encodeParams.width;
            params.height = encodeParams.height;
            params.bitrate = encodeParams.videoBitrate;
            params.fps = encodeParams.fps;
            params.iFrameInterval = encodeParams.iFrameInterval;
            params.repeatPreviousFrameAfter = encodeParams.repeatPreviousFrameAfter;
            params.isSaveVideoData = encodeParams.isSaveVideoData;

        }

        return params;
    }

    /**
     * Audio counterpart, always returning an AudioParamsBean.
     */
    private static Object buildAudioParams() {
        AudioParamsBean params = new AudioParamsBean();

        if (encodeParams != null) {
            params.bitRate = encodeParams.audioBitrate;
            params.sampleRate = encodeParams.sampleRate;
            params.channelCount = encodeParams.channelCount;
            params.isSaveAudioData = encodeParams.isSaveAudioData;
        }

        return params;
    }


    /**
     * When not null, brightness goes to this window instead of appContext.
     */
    private static Window window;

    /**
     * Stores the value for later camera starts and also applies it at once, whether or not the
     * camera is running.
     */
    public static void setCloudBright(float birghtessValue) {
        cloudBright = birghtessValue;

        applyScreenBrightness(birghtessValue);

    }

    /**
     * Values at or below 0.001 are ignored, so -1 never changes the screen; a window takes
     * precedence over appContext.
     */
    private static void applyScreenBrightness(float birghtessValue) {
        if (birghtessValue > 0.001F) {
            HandlerBaseLog.b(12, "setAppScreenBrightness birghtessValue: " + birghtessValue);

            if (window != null) {
                CommonUtils.setAppScreenBrightness(window, birghtessValue);
            } else {
                CommonUtils.setAppScreenBrightness(appContext, birghtessValue);
            }
        }
    }

    public static void setAppContext(Context context) {
        appContext = context;
        AVUtils.clearState();
    }

    public static void setUseSdkCollectAudio(boolean sdkCollectAudio) {
        AVController.sdkCollectAudio = sdkCollectAudio;
    }

    public static void setUseSdkCollectVideo(boolean mSdkCollectVideo) {
        AVController.sdkCollectVideo = mSdkCollectVideo;
    }

    public static boolean isSdkCollectAudio() {
        return sdkCollectAudio;
    }

    public static boolean isSdkCollectVideo() {
        return sdkCollectVideo;
    }


    /**
     * No-op unless a camera start is pending with stored params and an IAVcallback, so a call
     * after a handleOutput stop does nothing. Brightness is applied and the restart count reset
     * before the library opens the camera.
     */
    public static void openCamera() {
        if (cameraStarted && cameraParams != null && cameraCallback != null && cameraCallback instanceof IAVcallback) {
            IAVcallback callback = (IAVcallback) cameraCallback;

            //set brightless
            applyBrightness();

            AVUtils.setReStartNum(0);

            AVUtils.openCamera(CommonUtils.sApplication, (Camera2ParamsBean) cameraParams, callback);

        }
    }

    /**
     * Audio counterpart of openCamera, with the same guard and no brightness step.
     */
    public static void openMic() {
        if (audioStarted && audioParams != null && audioCallback != null && audioCallback instanceof IAVcallback) {
            IAVcallback callback = (IAVcallback) audioCallback;

            AVUtils.startAudio((AudioParamsBean) audioParams, callback);

        }
    }

    public static void pause() {
        AVUtils.pause();
    }

    /**
     * Stops capture, releases the library, then returns the other fields to their initial values;
     * the collect flags and saveData are left as set.
     */
    public static void release() {
        stopAll();

        AVUtils.releaseAV();

        cameraCallback = null;
        audioCallback = null;

        encodeParams = null;

        localBright = -1;

        cloudBright = -1;

        cameraStarted = false;

        audioStarted = false;

        appContext = null;

        window = null;

        cameraParams = null;
        audioParams = null;

    }

    public static void resume() {
        AVUtils.resume();
    }


    /**
     * Runs only with a cloud value set and the camera started. The local value, read on the 0-255
     * scale, is stored as a fraction, e.g. 204 becomes 0.8, so it can go back through
     * applyScreenBrightness on stop; without appContext the previous localBright is kept.
     */
    private static void applyBrightness() {

        if (cloudBright > 0.001F && cameraStarted) {

            if (appContext != null) {
                localBright = getScreenBrightness(appContext);

                localBright = localBright / 255;
            }

            HandlerBaseLog.b(12, "setBright sLocalBright: " + localBright + ", sCloudBright: " + cloudBright);

            applyScreenBrightness(cloudBright);
        }
    }

    /**
     * 停止采集
     */
    public static void stopAll() {
        // Stops both devices but keeps stored params, callbacks and started flags, so openCamera
        // or openMic can still reopen afterwards, unlike the stop path of handleOutput and
        // release.
        AVUtils.setReStartNum(0);
        AVUtils.stopAudio();
        AVUtils.stopCamera();
        AVUtils.stopAudio();
    }
}
