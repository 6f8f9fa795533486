package com.nortetec.play;

import com.nortetec.base.SWPlayInfo;

/**
 * A stream the players read: frames, formats and the input sent back to the device.
 */
public abstract class DataSource {

    public interface OnAudioStreamChangedListener {
        void onAudioStreamChanged(DataSource ds);
    }

    public interface OnVideoStreamChangedListener {
        void onRotationChanged(DataSource ds, int rotation);

        void onVideoSizeChanged(DataSource ds, int width, int height);
    }

    protected final Object lock = new Object();
    protected volatile boolean started = false;
    protected int mId = 0;
    protected String mProtocolType = "";
    protected volatile VideoFormat videoFormat;
    protected volatile VideoFormat audioFormat;
    protected OnVideoStreamChangedListener mOnVideoStreamChangedListener;
    protected OnAudioStreamChangedListener mOnAudioStreamChangedListener;

    public void setOnVideoStreamChangedListener(OnVideoStreamChangedListener l) {
        mOnVideoStreamChangedListener = l;
    }

    public void setOnAudioStreamChangedListener(OnAudioStreamChangedListener l) {
        mOnAudioStreamChangedListener = l;
    }

    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    protected void setVideoFormat(VideoFormat format) {
        videoFormat = format;
    }

    public VideoFormat getAudioFormat() {
        return audioFormat;
    }

    protected void setAudioFormat(VideoFormat format) {
        audioFormat = format;
    }

    void setId(int id) {
        mId = id;
    }

    protected abstract void release();

    protected abstract long getRef();

    protected abstract KeyEventHandler getKeyEventHandler();

    protected abstract int popAudioFrame(DecoderInputBuffer object, int frameLen);

    protected abstract int popVideoFrame(DecoderInputBuffer object, int frameLen);

    protected abstract int getAudioFrameCount();

    protected abstract int getVideoFrameCount();

    protected abstract int start();

    public abstract int reStart();

    protected abstract void stop();

    protected abstract int recordVideo(String flvPath);

    protected abstract void collectVideoRenderer();

    protected abstract void collectDecodeTime(int time);

    public abstract int sendControlGrant(boolean iscontrol);

    public abstract int sendKeyEvent(int action, int scanCode);

    public abstract int sendInputString(byte[] text);

    public abstract int sendTransparentMsgRes(int tmpSerial, int resultCode, String content);

    public abstract int sendTransparentMsgReq(int type, String className, String content);

    public abstract int sendTransparentMsgReq(int type, byte[] data, String mode);

    public abstract int copyToRemote(byte[] utf8);

    public abstract int screenSharing(int mode);

    public abstract int sendInputGyro(float x, float y, float z);

    public abstract int sendInputAccelerometer(float x, float y, float z);

    public abstract int sendInputLocation(float latitude, float longitude, float altitude, float hAccuracy,
            float vAccuracy, float speed, float direction, float timeStamp, String extra);

    public abstract int sendInputMagnetometer(float x, float y, float z);

    public abstract int sendInputGravity(float x, float y, float z);

    public abstract int sendInputAltimeter(float relativeAltitude, float atmosphericPressure);

    public abstract int sendInputGameController(int category, int type, int keycode, int keyState,
            int rawValue, int linear, int angular, int hat, int delta);

    public abstract int setVideoLevel(int level);

    public abstract int setVideoLevel(int index, int encodeType, int width, int height, int gop, int bitrate, int fps);

    public abstract int getVideoLevel();

    public abstract int setVideoLevels(SWPlayInfo.VideoLevel[] levels);

    public abstract int currentControlMode();

    public abstract int sendAudio(int type, byte[] obj);

    public abstract int sendVideo(int type, byte[] obj);

    public abstract int aAVTransReq(int define);

    public abstract int requestBack();

    public abstract int requestHome();

    public abstract int requestMenu();

    public abstract void setFixedResolution(boolean flag);

    public abstract void setExtraData(int api, String extra);

    public abstract void requestTimeStamp(boolean on, boolean qstamp);

    public abstract void setDiscardVideoFrameNum(int size);

    public abstract void resetTime(boolean isFore);

    public abstract void setNoOpsTimeOut(long foreGround, long background);
}
