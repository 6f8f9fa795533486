package com.nortetec.play;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayInitListener;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.av.AVController;
import com.nortetec.base.bean.AVEncodeParamsBean;
import com.nortetec.base.log.HandlerBaseLog;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.soloader.NativeLibLoader;
import com.nortetec.play.log.LogAdapter;

/**
 * The TCP back-end of the façade: one session of SWDataSource (the native stream) played by a
 * HardwarePlayer (or the soft player) onto an MCISdkView, reporting to a PlayCallbackAdapter.
 */
public class MciPlayManager {
    /** The native library of the TCP player (stubs/native/swplayer here). */
    public static final String LIB_NAME = "swplayer";
    private static final int SENSOR_TYPE_ACCELEROMETER = 202;
    private static final int SENSOR_TYPE_ALTIMETER = 203;
    private static final int SENSOR_TYPE_GYRO = 204;
    private static final int SENSOR_TYPE_MAGNETOMETER = 205;
    private static final int SENSOR_TYPE_FRONT_VIDEO = 199;
    private static final int SENSOR_TYPE_AUDIO = 211;
    private static final int SENSOR_TYPE_BACK_VIDEO = 212;
    private static final int SENSOR_TYPE_GRAVITY = 213;

    private static int sInitMode = 1;
    private static boolean sUseLocalSo = true;

    public boolean audioResume = true;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable pauseTimeoutTask = this::stop;
    private SWDataSource mDataSource;
    private Player mPlayer;
    private SWPlayInfo mPlayInfo;
    private PlayCallbackAdapter mListener;
    private SWPlayInfo.VideoLevel mVideoLevel;
    private boolean mExternal;
    private boolean mAutoSwitchDecode;
    private long mPauseTimeout;
    private int mForceEncodeType;

    public MciPlayManager(Context context) {
        this(context, false);
    }

    /**
     * @param enableSocket kept for the façade's signature: the TCP stream always runs over its socket
     */
    public MciPlayManager(Context context, Boolean enableSocket) {
        mContext = context;
        PlayPreferences.init(context);
        AVController.setAppContext(context);
    }

    public static void setInitMode(int mode) {
        sInitMode = mode;
    }

    public static void setUseLocalSo(boolean localSo) {
        sUseLocalSo = localSo;
    }

    /**
     * Loads the native library: the app's own (or the file soFile names) when local, else through
     * NativeLibLoader from hostUrl. The listener gets 0 or 10005.
     */
    public static void init(Application application, String soFile, int logLevel, Boolean writeLogToFile,
            PlayInitListener listener, String hostUrl, String dc, String sc, Boolean using64BitDLib,
            String errorFilePath) {
        if (!sUseLocalSo) {
            new NativeLibLoader().init(hostUrl, dc, sc, using64BitDLib, false, sInitMode, application, listener);
            return;
        }
        try {
            if (TextUtils.isEmpty(soFile)) {
                System.loadLibrary(LIB_NAME);
            } else {
                System.load(soFile);
            }
        } catch (Throwable t) {
            SWLog.error("MciPlayManager", "load " + LIB_NAME + ": " + t);
            if (listener != null) {
                listener.initCallBack(10005, "errCode：-12, info: can't find so");
            }
            return;
        }
        if (listener != null) {
            listener.initCallBack(0, "load play so!");
        }
    }

    public void setExternal(boolean isExternal) {
        mExternal = isExternal;
    }

    /**
     * Parses the device answer and prepares the session on the view. Returns -2 for an answer
     * that does not parse, else the data source's result (0 when set).
     */
    public int setParams(String packetJson, String device, int broadcastType, int verificationDescription,
            MCISdkView view, PlayCallbackAdapter listener) {
        mPlayInfo = SWPlayInfo.parse(packetJson);
        if (mPlayInfo == null) {
            return -2;
        }
        release();
        HandlerBaseLog.setLogHandler(new LogAdapter());
        mListener = listener;
        Util.setIsFirstVideoReceive(false);
        if (mForceEncodeType > 0 && mVideoLevel != null) {
            mVideoLevel.encodeType = mForceEncodeType;
        }
        mDataSource = new SWDataSource(SWRuntime.getInstance().generateId(), listener);
        int result = mDataSource.setPlayParams(mPlayInfo, null, 0, 0, mVideoLevel);
        createPlayer(mExternal || (mAutoSwitchDecode && Util.isHardDecodeError())
                ? Player.DECODE_TYPE_SOFT : Player.DECODE_TYPE_HARD, view.getVideoDisplay());
        return result;
    }

    private void createPlayer(int type, SWVideoDisplay display) {
        Util.setHardDecodeError(false);
        mPlayer = Player.create(mContext, type);
        mPlayer.setOnVideoSizeChangedListener(mListener);
        mPlayer.setOnPlayerErrorListener(mListener);
        mPlayer.setDataSource(mDataSource);
        mPlayer.setDisplay(display);
    }

    public int start() {
        return mPlayer != null ? mPlayer.start() : -4;
    }

    public void stop() {
        mHandler.removeCallbacks(pauseTimeoutTask);
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void release() {
        if (mPlayer != null) {
            stop();
            mPlayer.release();
            mPlayer = null;
            mDataSource = null;
            HandlerBaseLog.setLogHandler(null);
        }
    }

    /** Pauses decoding; with a pause timeout set, the stream stops when it runs out. */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            mDataSource.resetTime(false);
            if (mPauseTimeout > 0) {
                mHandler.postDelayed(pauseTimeoutTask, mPauseTimeout);
            }
        }
    }

    public void resume() {
        mHandler.removeCallbacks(pauseTimeoutTask);
        if (mPlayer != null) {
            mPlayer.resume();
            mDataSource.resetTime(true);
        }
    }

    public void reConnect() {
        if (mDataSource != null) {
            mDataSource.reStart();
        }
    }

    public void switchToSoftDecode() {
        if (mPlayer == null || mPlayer instanceof SWPlayerSoftImpl) {
            return;
        }
        mPlayer.stop();
        createPlayer(Player.DECODE_TYPE_SOFT, mPlayer.detachDisplay());
        mPlayer.start();
    }

    public void autoSwitchDecodeMode(boolean autoSwitch) {
        mAutoSwitchDecode = autoSwitch;
    }

    public void setSWDataSourceListener(PlayCallbackAdapter listener) {
        mListener = listener;
        if (mDataSource != null) {
            mDataSource.mListener = listener;
            mPlayer.setOnVideoSizeChangedListener(listener);
            mPlayer.setOnPlayerErrorListener(listener);
        }
    }

    public void setPauseTimeout(long pauseTimeout) {
        mPauseTimeout = pauseTimeout;
    }

    public void setNoVideoDataTimeout(long timeoutMs) {
        Util.setNoVideoDataTimeout(timeoutMs);
    }

    public void setNoOpsTimeOut(long foreground, long background) {
        if (mDataSource != null) {
            mDataSource.setNoOpsTimeOut(foreground, background);
        }
    }

    public void setBusinessType(int type) {
        if (mDataSource != null) {
            mDataSource.setBusinessType(type);
        }
    }

    public void setAutoControlVideoQuality(int quality) {
        if (mDataSource != null) {
            mDataSource.setAutoControlVideoQuality(quality);
        }
    }

    public void setDiscardVideoFrameNum(int num) {
        if (mDataSource != null) {
            mDataSource.setDiscardVideoFrameNum(num);
        }
    }

    public void setExtraData(int type, String data) {
        if (mDataSource != null) {
            mDataSource.setExtraData(type, data);
        }
    }

    public void setVideoLevels(SWPlayInfo.VideoLevel[] levels) {
        if (mDataSource != null) {
            mDataSource.setVideoLevels(levels);
        }
    }

    /** Before the session: the level it asks for; during it: a switch to that level. */
    public void setVideoLevel(SWPlayInfo.VideoLevel level) {
        mVideoLevel = level;
        if (mDataSource != null) {
            mDataSource.setVideoLevel(level.resolutionLevel, level.encodeType, level.width, level.height,
                    level.gop, level.bitrate, level.maxFps);
        }
    }

    public void setVideoLevelIndex(int index) {
        if (mDataSource != null) {
            mDataSource.setVideoLevel(index);
        }
    }

    public int getVideoLevel() {
        return mDataSource != null ? mDataSource.getVideoLevel() : -1;
    }

    public String getPadCode() {
        return mPlayInfo != null ? mPlayInfo.getPadCode() : null;
    }

    public String getProtocolType() {
        return mDataSource != null ? mDataSource.mProtocolType : null;
    }

    public String getVersion() {
        return PlaySessionInfo.getSdkVersionName();
    }

    public void setDefaultRotation(int rotation) {
        Util.setVideoScreenRotation(rotation);
    }

    public void setUseCloudMouse(boolean useCloudMouse) {
        Util.setUseMouse(useCloudMouse);
    }

    public void setIgnoreTouchResolution(boolean ignore) {
        SWVideoDisplay.setIgnoreTouchResolution(ignore);
    }

    public void setAdjustCloudMouse(int adjust) {
        setExtraData(1, "adjustCloudMouse=" + adjust);
    }

    public void setAdjustMouseHover(int adjust) {
        setExtraData(1, "adjustMouseHover=" + adjust);
    }

    public void setRollerStep(int step, int num) {
        Util.setRoller(step, num);
    }

    public void sendRoller(MotionEvent event) {
        if (mDataSource != null) {
            mDataSource.OnTouchEvent(MotionEvent.ACTION_SCROLL, 1, new int[2], new int[2], new float[2], event);
        }
    }

    public void audioPauseOrResume(boolean audioPause) {
        audioResume = !audioPause;
        if (mPlayer != null) {
            mPlayer.audioPauseResume(audioResume);
        } else {
            Util.setAudioResume(audioResume);
        }
    }

    public void sendKeyEvent(int action, int keyCode) {
        if (mDataSource != null) {
            mDataSource.sendKeyEvent(action, keyCode);
        }
    }

    public void sendInputString(byte[] text) {
        if (mDataSource != null) {
            mDataSource.sendInputString(text);
        }
    }

    public void copyToRemote(byte[] content) {
        if (mDataSource != null) {
            mDataSource.copyToRemote(content);
        }
    }

    public void requestTimeStamp(boolean on, boolean qStamp) {
        if (mDataSource != null) {
            mDataSource.requestTimeStamp(on, qStamp);
        }
    }

    public int sendTransparentMsgReq(int type, String className, String content) {
        return mDataSource != null ? mDataSource.sendTransparentMsgReq(type, className, content) : -1;
    }

    /** Audio or video the app captured itself, by the façade's sensor types. */
    public int sendAVData(int type, int frameType, byte[] data) {
        if (mDataSource == null) {
            return -1;
        }
        switch (type) {
            case SENSOR_TYPE_AUDIO:
                return mDataSource.sendAudio(frameType, data);
            case SENSOR_TYPE_FRONT_VIDEO:
            case SENSOR_TYPE_BACK_VIDEO:
                return mDataSource.sendVideo(frameType, data);
            default:
                return -1;
        }
    }

    public int sendSensorData(int type, float[] v) {
        if (mDataSource == null) {
            return -1;
        }
        switch (type) {
            case SENSOR_TYPE_ACCELEROMETER:
                return mDataSource.sendInputAccelerometer(v[0], v[1], v[2]);
            case SENSOR_TYPE_GYRO:
                return mDataSource.sendInputGyro(v[0], v[1], v[2]);
            case SENSOR_TYPE_MAGNETOMETER:
                return mDataSource.sendInputMagnetometer(v[0], v[1], v[2]);
            case SENSOR_TYPE_GRAVITY:
                return mDataSource.sendInputGravity(v[0], v[1], v[2]);
            case SENSOR_TYPE_ALTIMETER:
                return mDataSource.sendInputAltimeter(v[0], v[1]);
            default:
                return -1;
        }
    }

    public int sendLocationData(float latitude, float longitude, float altitude, float hAccuracy, float vAccuracy,
            float speed, float direction, float timeStamp, String extra) {
        return mDataSource != null ? mDataSource.sendInputLocation(latitude, longitude, altitude, hAccuracy,
                vAccuracy, speed, direction, timeStamp, extra) : -1;
    }

    public int sendJoystickInput(int index, int keyType, int keyModle, int leftX, int leftY, int rightX,
            int rightY) {
        return mDataSource != null ? mDataSource.sendInputGameController(index, keyType, keyModle, 0, 0,
                leftX, leftY, rightX, rightY) : -1;
    }

    public void openCamera() {
        AVController.openCamera();
    }

    public void openMic() {
        AVController.openMic();
    }

    public void setAVEncodeParams(AVEncodeParamsBean params) {
        AVController.setAVEncodeParams(params);
    }

    public void setUseSdkCollectAudio(boolean use) {
        AVController.setUseSdkCollectAudio(use);
    }

    public void setUseSdkCollectVideo(boolean use) {
        AVController.setUseSdkCollectVideo(use);
    }

    public void setSaveEncodeAV(boolean save) {
        AVController.setSaveEncodeAV(save);
    }

    /** The stream asks for this codec (2 H.264, 10 H.265); 0 leaves the level's own. */
    public void setForceUseEncodeType(int encodeType) {
        mForceEncodeType = encodeType;
    }
}
