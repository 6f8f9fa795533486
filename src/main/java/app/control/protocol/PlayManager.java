package app.control.protocol;

import app.config.ListenerRegistry;
import app.config.listener.PlayEventHandler;
import app.stream.janus.PacketBuilder;
import app.config.session.SessionState;
import app.control.protocol.message.ControlAVFmtR;
import app.control.protocol.message.ControlCodecR;
import app.control.protocol.message.ControlFlowR;
import app.control.protocol.message.ControlKeyR;
import app.control.protocol.message.ControlMuteAckR;
import app.control.protocol.message.ControlMuteR;
import app.control.protocol.message.ControlPingR;
import app.control.protocol.message.ControlQualityR;
import app.control.protocol.message.ControlSyncR;
import app.control.protocol.message.InputResponseR;
import app.control.protocol.message.InputUnknownR;
import app.control.protocol.message.OutputFrameR;
import app.control.protocol.message.OutputScreenResR;
import app.control.protocol.message.OutputSizeR;
import app.control.protocol.message.OutputStartR;
import app.control.protocol.message.OutputStopR;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.baidu.armvm.av.IAVcallback;
import com.baidu.armvm.webrtcsdk.drawer.SurfaceViewRenderer;
import com.baidu.armvm.webrtcsdk.log.Rlog;
import com.baidu.armvm.webrtcsdk.protocol.IControl;
import com.baidu.armvm.webrtcsdk.webrtc.WebRtcClient;
import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayInitListener;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.ScreenOrientation;
import com.nortetec.base.av.AVController;
import com.nortetec.base.bean.AVResponseBean;
import com.nortetec.base.monitor.PlayMonitor;
import com.nortetec.base.report.ErrorInfo;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.report.PlayStateTracker;
import com.nortetec.base.report.StatReporter;
import com.nortetec.base.soloader.NativeLibLoader;
import com.nortetec.base.util.CommonUtils;

import java.util.Map;

/**
 * Base player that turns incoming control, input and output messages into callbacks and sends
 * outgoing packets through the subclass's sendData.
 */
public abstract class PlayManager implements PlayEventHandler, IControl {

    public WebRtcClient webRtcClient;
    public SurfaceViewRenderer renderer;
    public PlayCallbackAdapter playCallback;
    public String streamUrl;
    public MessageDispatcher dispatcher;
    public boolean paused = false;
    public Context context;
    public int mediaMode = 1;
    public int rotation = -1;
    public HandlerThread workerThread;
    public boolean running = true;
    public long lastTimestamp = -1;
    public SWPlayInfo.VideoLevel videoLevel;
    public boolean released;
    public long lastDataTime = -1;
    public boolean useTcp2Webrtc;

    /**
     * When true, init only loads the native peer-connection library and skips the loader's full
     * initialization.
     */
    public static Boolean loadSoOnly = false;

    /**
     * One-time process-wide initialization. After a success, later calls report code 0 with
     * "Already initialized!" and do nothing. A failed native load is retried by calling init again
     * with retryCount + 1, so callers should pass 0.
     */
    public static void init(final Application application, final String appKey, final String appSecret, final String extraInfo, final Boolean using64BitSo, final int retryCount, final NativeLibLoader nativeLibLoader, final PlayInitListener playInitListener) {
        if (initialized) {
            if (playInitListener != null) {
                playInitListener.initCallBack(0, "Already initialized!");
            }
            return;
        }
        // Shortcut path: loading the library directly is enough to count as initialized, and no
        // loader is created.
        if (loadSoOnly.booleanValue()) {
            try {
                System.loadLibrary("jingle_peerconnection_mci_so");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                PlaySessionInfo.setInitError(ErrorInfo.forCode(8));
                StatReporter.reportError(10005, "errCode：-12, info: can't find so");
                if (playInitListener != null) {
                    playInitListener.initCallBack(10005, "errCode：-12, info: can't find so");
                    return;
                }
                return;
            }
            initialized = true;
            if (playInitListener != null) {
                playInitListener.initCallBack(0, "load webrtc so!");
                return;
            }
            return;
        }
        // The same loader instance is passed into retries, so every attempt reuses it.
        final NativeLibLoader nativeLibLoaderEnsure = nativeLibLoader == null ? new NativeLibLoader() : nativeLibLoader;
        nativeLibLoaderEnsure.init(appKey, appSecret, extraInfo, using64BitSo, false, 2, application, new PlayInitListener() {
            @Override
            public void initCallBack(int resultCode, String msg) {
                Rlog.e("APlayManager", "initCallBack resultCode: " + resultCode + ", msg: " + msg);
                // retry when the native library failed to load, up to three attempts
                if (resultCode == 10005 && !TextUtils.isEmpty(msg) && msg.contains("-11") && retryCount < 3) {
                    // If the message says a 64-bit library was found where 32-bit was expected,
                    // the retry switches to 32-bit. Otherwise it keeps the caller's choice.
                    boolean use64Bit = using64BitSo;
                    if (msg.contains("64-bit instead of 32-bit")) {
                        use64Bit = false;
                    }
                    Rlog.e("APlayManager", "using64Bitso : " + use64Bit);
                    PlayManager.init(application, appKey, appSecret, extraInfo, Boolean.valueOf(use64Bit), retryCount + 1, nativeLibLoaderEnsure, playInitListener);
                    // Returns early so this failed attempt neither reports to the listener nor
                    // releases the loader; the retry handles both.
                    return;
                }
                if (resultCode != 0) {
                    StatReporter.reportError(10005, msg);
                } else {
                    PlayManager.setInitialized(true);
                }
                PlayInitListener listener = playInitListener;
                if (listener != null) {
                    listener.initCallBack(resultCode, msg);
                }
                // The loader is released only after the final outcome has been delivered.
                nativeLibLoaderEnsure.release();
            }
        });
    }

    /**
     * Returns the value it was given, not the previous state.
     */
    public static boolean setInitialized(boolean initialized) {
        PlayManager.initialized = initialized;
        return initialized;
    }

    public static boolean initialized = false;

    public void onMessage(int code, String message) {
    }

    public void releaseWebRtc() {
        WebRtcClient webRtcClient = this.webRtcClient;
        if (webRtcClient != null) {
            webRtcClient.onDestroy();
            this.webRtcClient = null;
        }
    }

    public abstract void setState(int state, boolean flag);

    public abstract void onText(String text);

    public void setVideoLevel(SWPlayInfo.VideoLevel videoLevel) {
        if (videoLevel != null) {
            Rlog.i("setVideoLevel, " + videoLevel.toString());
            this.videoLevel = videoLevel;
            PlaySessionInfo.setResolution(videoLevel.width + " x " + videoLevel.height);
            // Pushes the requested level to the remote side. The gop value fills two adjacent
            // fields.
            sendData(PacketBuilder.buildAVFormatRequest(2, 0, 0, 0, 0, videoLevel.encodeType, 0,
                videoLevel.width, videoLevel.height, videoLevel.maxFps, videoLevel.bitrate, videoLevel.gop, videoLevel.gop,
                    videoLevel.videoQuality, videoLevel.resolutionLevel));
            this.videoLevel = videoLevel;
        }
    }


    @Override
    public void onControlResponse(int id, Object msg) {
        handleControlMessage(id, msg);
    }

    @Override
    public void onInputResponse(int id, Object msg) {
        handleInputMessage(id, msg);
    }

    @Override
    public void onOutputResponse(int id, Object msg) {
        handleOutputMessage(id, msg);
    }

    @Override
    public void onShakeResponse(int id, Object msg) {
        onShakeEvent(id, msg);
    }


    /**
     * Dispatches a control message by id. Each branch checks the payload's runtime type and does
     * nothing on a mismatch or when no callback is set. Id 102 falls through to the flow-status
     * handling at the bottom.
     */
    public void handleControlMessage(int id, Object obj) {
        if (id == 14) {
            if (obj instanceof ControlSyncR) {
                ControlSyncR controlSyncR = (ControlSyncR) obj;
                if (controlSyncR == null || this.playCallback == null) {
                    return;
                }
                int videoQuality = controlSyncR.getVideoQuality();
                // Fields are read by vtable slot: an offset of 0 means the field is absent, so the
                // code substitutes a default.
                int bitrateOffset = controlSyncR.a(16);
                // bitrate is stored unsigned and defaults to 5242880 when absent
                int bitrate = (int) (bitrateOffset != 0 ? controlSyncR.b.getInt(bitrateOffset + controlSyncR.a) & 0xffffffffL : 5242880L);
                int profileOffset = controlSyncR.a(8);
                int profile = profileOffset != 0 ? controlSyncR.b.get(profileOffset + controlSyncR.a) & 0xff : 0;
                Rlog.i("APlayManager", String.format("setVideoLevel_VIDEO_R, videoQuality: %d, profile: %d, width: %d, height: %d, fps: %d, bitrate: %d, mode: %d", videoQuality, profile, controlSyncR.getWidth(), controlSyncR.getHeight(), controlSyncR.getFps(), bitrate, controlSyncR.getVideoQuality()));
                // Session stats are updated and reported only when tracking is on and the bitrate
                // differs from the tracked one, so repeated identical syncs add no extra reports.
                if (PlayStateTracker.isEnabled() && PlayStateTracker.isDifferentFromCurrent(bitrate)) {
                    PlaySessionInfo.setVideoInfo(videoQuality, bitrate, controlSyncR.getFps());
                    PlaySessionInfo.setWidth(controlSyncR.getWidth());
                    PlaySessionInfo.setHeight(controlSyncR.getHeight());
                    StatReporter.reportStat("videoInfo");
                }
                this.playCallback.onPairChanged(videoQuality, controlSyncR.getFps());
                return;
            }
            return;
        }
        if (id == 15) {
            if (obj instanceof ControlCodecR) {
                ControlCodecR controlCodecR = (ControlCodecR) obj;
                if (controlCodecR == null || this.playCallback == null) {
                    return;
                }
                int codeOffset = controlCodecR.a(4);
                this.playCallback.onEvent(codeOffset != 0 ? controlCodecR.b.getInt(codeOffset + controlCodecR.a) : 0);
                return;
            }
            return;
        }
        switch (id) {
            case 7:
                if (obj instanceof ControlAVFmtR) {
                    ControlAVFmtR controlAVFmtR = (ControlAVFmtR) obj;
                    if (controlAVFmtR == null || this.playCallback == null) {
                        return;
                    }
                    int modeOffset = controlAVFmtR.a(30);
                    int bitrateMode = modeOffset != 0 ? controlAVFmtR.b.getInt(modeOffset + controlAVFmtR.a) : 0;
                    int videoBitrate = (int) controlAVFmtR.getVideoBitrate();
                    int codeOffset = controlAVFmtR.a(4);
                    int code = codeOffset != 0 ? controlAVFmtR.b.getInt(codeOffset + controlAVFmtR.a) : 0;
                    Rlog.i(String.format("MSG_CONTROL_AVFMT_R, code:%d, afmt:%d, achannel:%d, asmprate:%d, abitrate:%d, vfmt:%d, vwidth:%d, vheight:%d, vfps:%d, vbitrate:%d, vbitmode:%d", code, controlAVFmtR.getAudioFormat(), controlAVFmtR.getAudioChannels(), controlAVFmtR.getAudioSampleRate(), controlAVFmtR.getAudioBitrate(), controlAVFmtR.getVideoFormat(), controlAVFmtR.getVideoWidth(), controlAVFmtR.getVideoHeight(), controlAVFmtR.getVideoFps(), videoBitrate, bitrateMode));
                    if (PlayStateTracker.isEnabled() && PlayStateTracker.isDifferentFromCurrent(videoBitrate)) {
                        PlaySessionInfo.setVideoInfo(bitrateMode, videoBitrate, controlAVFmtR.getVideoFps());
                        PlaySessionInfo.setWidth(controlAVFmtR.getVideoWidth());
                        PlaySessionInfo.setHeight(controlAVFmtR.getVideoHeight());
                        StatReporter.reportStat("videoInfo");
                    }
                    this.playCallback.onPairChanged(bitrateMode, controlAVFmtR.getVideoFps());
                    return;
                }
                return;
            // Breaks out of the switch on purpose so id 102 reaches the ControlFlowR handling
            // below.
            case 102:
                break;
            default:
                switch (id) {
                    case 24:
                        if (obj instanceof ControlQualityR) {
                            ControlQualityR controlQualityR = (ControlQualityR) obj;
                            if (controlQualityR == null || this.playCallback == null) {
                                return;
                            }
                            int samplesOffset = controlQualityR.a(12);
                            int samples = samplesOffset != 0 ? controlQualityR.b.getInt(samplesOffset + controlQualityR.a) : 0;
                            Rlog.i("PLAY_ONSENSORINPUT type: " + controlQualityR.getType() + ", state: " + controlQualityR.getState() + ", width: " + controlQualityR.getWidth() + ", height: " + controlQualityR.getHeight() + ", samples: " + samples);
                            AVResponseBean responseBean = new AVResponseBean();
                            responseBean.setWidth(controlQualityR.getWidth());
                            responseBean.setHeight(controlQualityR.getHeight());
                            responseBean.setSamples(samples);
                            // If AVController handles the output request, no message callback is
                            // sent. Only unhandled requests reach onMessage.
                            if (AVController.handleOutput(controlQualityR.getType(), controlQualityR.getState(), responseBean, new IAVcallback() {

                                @Override
                                public void onErr(String err) {

                                }

                                @Override
                                public void sendAVData(int type, int code, byte[] data) {
                                    // PlayManager.this is never null, so the null check below
                                    // never triggers.
                                    PlayManager mPlayManager = PlayManager.this;
                                    if (mPlayManager == null) {
                                        return;
                                    }
                                    mPlayManager.onAVData(type, code, data);
                                }

                                @Override
                                public void onRequestPermission(String async) {
                                    PlayCallbackAdapter callback = PlayManager.this.playCallback;
                                    if (callback != null) {
                                        callback.onTextDetail(async);
                                    }
                                }

                                @Override
                                public void log(String msg) {
                                    Rlog.i("APlayManager", msg);
                                }

                                @Override
                                public void log(Exception exception, String msg) {
                                    Rlog.i("APlayManager " + msg);
                                }

                            })) {
                                return;
                            }
                            this.playCallback.onMessage(controlQualityR.getType(), controlQualityR.getState(), responseBean.toJsonString());
                            return;
                        }
                        return;
                    case 25:
                        if (obj instanceof ControlKeyR) {
                            ControlKeyR controlKeyR = (ControlKeyR) obj;
                            if (controlKeyR == null || this.playCallback == null) {
                                return;
                            }
                            int codeOffset = controlKeyR.a(4);
                            int code = codeOffset != 0 ? controlKeyR.b.getInt(codeOffset + controlKeyR.a) : 0;
                            int keyOffset = controlKeyR.a(6);
                            String key = keyOffset != 0 ? controlKeyR.b(keyOffset + controlKeyR.a) : null;
                            int valueOffset = controlKeyR.a(8);
                            String value = valueOffset != 0 ? controlKeyR.b(valueOffset + controlKeyR.a) : null;
                            this.playCallback.onInfoPair(code, key, value);
                            // Both callbacks fire for every key reply: first the pair, then a
                            // command result tagged 231.
                            this.playCallback.onScreenshotBase64(231, 0, code, key, value);
                            return;
                        }
                        return;
                    case 26:
                        if (obj instanceof ControlPingR) {
                            ControlPingR controlPingR = (ControlPingR) obj;
                            if (controlPingR == null || this.playCallback == null) {
                                return;
                            }
                            int codeOffset = controlPingR.a(4);
                            int code = codeOffset != 0 ? controlPingR.b.getInt(codeOffset + controlPingR.a) : 0;
                            int resultOffset = controlPingR.a(6);
                            int result = resultOffset != 0 ? controlPingR.b.getInt(resultOffset + controlPingR.a) : 0;
                            int commandOffset = controlPingR.a(8);
                            String command = commandOffset != 0 ? controlPingR.b(commandOffset + controlPingR.a) : null;
                            this.playCallback.onNamedEvent(result, "", command);
                            this.playCallback.onScreenshotBase64(232, code, result, "", command);
                            return;
                        }
                        return;
                    default:
                        return;
                }
        }
        if (obj instanceof ControlFlowR) {
            ControlFlowR controlFlowR = (ControlFlowR) obj;
            if (controlFlowR == null || this.playCallback == null) {
                return;
            }
            int codeOffset = controlFlowR.a(4);
            int code = codeOffset != 0 ? controlFlowR.b.getInt(codeOffset + controlFlowR.a) : 0;
            int statusOffset = controlFlowR.a(6);
            // The status byte is read unsigned, giving a range of 0 to 255.
            this.playCallback.onSizeReceived(code, statusOffset != 0 ? controlFlowR.b.get(statusOffset + controlFlowR.a) & 0xff : 0);
        }
    }

    public void handleInputMessage(int id, Object msg) {
        if (id != 11) {
            return;
        }
        if (msg instanceof InputResponseR) {
            InputResponseR mInputResponseR = (InputResponseR) msg;
            if (mInputResponseR == null || this.playCallback == null) {
                return;
            }
            int codeOffset = mInputResponseR.a(4);
            this.playCallback.onEvent(codeOffset != 0 ? mInputResponseR.b.getInt(codeOffset + mInputResponseR.a) : 0);
            return;
        }
    }

    public void handleOutputMessage(int id, Object msg) {
        switch (id) {
            case 0:
                if (msg instanceof OutputStartR) {
                    OutputStartR mOutputStart = (OutputStartR) msg;
                    if (mOutputStart == null || this.playCallback == null) {
                        return;
                    }
                    int textOffset = mOutputStart.a(4);
                    this.playCallback.onText(textOffset != 0 ? mOutputStart.b(textOffset + mOutputStart.a) : null);
                    return;
                }
                return;
            case 1:
                if (msg instanceof OutputScreenResR) {
                    OutputScreenResR outputScreenResR = (OutputScreenResR) msg;
                    if (outputScreenResR == null || this.playCallback == null) {
                        return;
                    }
                    int rotationOffset = outputScreenResR.a(4);
                    // The raw byte taken modulo 2 leaves 0 or 1. Negative byte values give -1 or
                    // 0.
                    int newRotation = (rotationOffset != 0 ? (int) outputScreenResR.b.get(rotationOffset + outputScreenResR.a) : 0) % 2;
                    Rlog.i("onScreenRotation rotation: " + newRotation);
                    Context context = this.context;
                    // The orientation is applied only when the context is an Activity. Rotation is
                    // still stored and reported either way.
                    if (context instanceof Activity) {
                        ScreenOrientation.applyOrientation(context, newRotation);
                    }
                    this.rotation = newRotation;
                    this.playCallback.onRate(newRotation);
                    return;
                }
                return;
            case 4:
                if (msg instanceof OutputFrameR) {
                    OutputFrameR outputFrameR = (OutputFrameR) msg;
                    if (outputFrameR == null) {
                        return;
                    }
                    int scaleOffset = outputFrameR.a(4);
                    float scale;
                    if (scaleOffset != 0) {
                        scale = outputFrameR.b.getFloat(scaleOffset + outputFrameR.a);
                    } else {
                        // When the field is absent the scale falls back to 0.5.
                        scale = 0.5f;
                    }
                    // Values of at least 1.0001 are treated as millionths and scaled down. For
                    // example, 500000 becomes 0.5. Values at or below 1.0 are used as given.
                    if (scale >= 1.0001f) {
                        scale /= 1.0E6f;
                    }
                    PlayCallbackAdapter callback = this.playCallback;
                    if (callback != null) {
                        callback.onScaleChanged(scale);
                    }
                    // The cloud brightness is set even when no callback is registered.
                    AVController.setCloudBright(scale);
                    return;
                }
                return;
            case 5:
                if (msg instanceof ControlMuteAckR) {
                    ControlMuteAckR controlMuteAckR = (ControlMuteAckR) msg;
                    if (controlMuteAckR == null || this.playCallback == null) {
                        return;
                    }
                    int textOffset = controlMuteAckR.a(4);
                    this.playCallback.onNamedText(CommonUtils.parseClipper(textOffset != 0 ? controlMuteAckR.b(textOffset + controlMuteAckR.a) : null));
                    return;
                }
                return;
            case 7:
                if (msg instanceof ControlMuteR) {
                    ControlMuteR controlMuteR = (ControlMuteR) msg;
                    if (controlMuteR == null || this.playCallback == null) {
                        return;
                    }
                    int firstOffset = controlMuteR.a(4);
                    String first = firstOffset != 0 ? controlMuteR.b(firstOffset + controlMuteR.a) : null;
                    int secondOffset = controlMuteR.a(6);
                    String second = secondOffset != 0 ? controlMuteR.b(secondOffset + controlMuteR.a) : null;
                    int codeOffset = controlMuteR.a(8);
                    this.playCallback.downloadScreenshot(first, second, codeOffset != 0 ? controlMuteR.b.getInt(codeOffset + controlMuteR.a) : 0, 1);
                    return;
                }
                return;
            case 8:
                if (msg instanceof OutputStopR) {
                    OutputStopR outputStopR = (OutputStopR) msg;
                    if (outputStopR == null || this.playCallback == null) {
                        return;
                    }
                    int firstOffset = outputStopR.a(4);
                    String first = firstOffset != 0 ? outputStopR.b(firstOffset + outputStopR.a) : null;
                    int secondOffset = outputStopR.a(6);
                    String second = secondOffset != 0 ? outputStopR.b(secondOffset + outputStopR.a) : null;
                    int codeOffset = outputStopR.a(8);
                    this.playCallback.onFileEvent(first, second, codeOffset != 0 ? outputStopR.b.getInt(codeOffset + outputStopR.a) : 0);
                    return;
                }
                return;
            case 9:
                if (msg instanceof OutputSizeR) {
                    OutputSizeR outputSizeR = (OutputSizeR) msg;
                    if (outputSizeR == null || this.playCallback == null) {
                        return;
                    }
                    int codeOffset = outputSizeR.a(4);
                    int code = codeOffset != 0 ? outputSizeR.b.getInt(codeOffset + outputSizeR.a) : 0;
                    int textOffset = outputSizeR.a(6);
                    this.playCallback.onInfo(code, textOffset != 0 ? outputSizeR.b(textOffset + outputSizeR.a) : null);
                    return;
                }
                return;
            case 11:
                if (msg instanceof InputUnknownR) {
                    InputUnknownR inputUnknownR = (InputUnknownR) msg;
                    // Unlike other branches, this runs without checking for a callback, so a null
                    // callback is passed on to the event handler.
                    if (inputUnknownR != null) {
                        PlayCallbackAdapter callback = this.playCallback;
                        int stateOffset = inputUnknownR.a(4);
                        CommonUtils.handleCloudPhoneEvent(callback, stateOffset != 0 ? inputUnknownR.b(stateOffset + inputUnknownR.a) : null);
                        return;
                    }
                    return;
                }
        }

    }


    /**
     * Wraps AV data for sending. Types 199 and 212 both use tag 212. Unknown types pass null to
     * sendData.
     */
    public void onAVData(int type, int len, byte[] data) {
        byte[] result;
        switch (type) {
            case 199:
                result = PacketBuilder.buildAvData(len, data, 2, 212);
                break;
            case 211:
                result = PacketBuilder.buildAvData(len, data, 2, 211);
                break;
            case 212:
                result = PacketBuilder.buildAvData(len, data, 2, 212);
                break;
            default:
                result = null;
                break;
        }
        sendData(result);

    }


    /**
     * Tears down the session. The shared listener registry is cleared for every user, and
     * SessionState.index is reset to -1.
     */
    public void release() {
        releaseWebRtc();
        this.playCallback = null;
        this.videoLevel = null;
        this.released = true;
        HandlerThread workerThread = this.workerThread;
        if (workerThread != null) {
            workerThread.quit();
            this.workerThread = null;
        }
        MessageDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            // Clearing the owner detaches the dispatcher so it stops delivering messages to this
            // instance.
            dispatcher.listener = null;
            this.dispatcher = null;
        }
        ListenerRegistry registry = ListenerRegistry.InstanceHolder.instance;
        Map<String, ListenerRegistry.Listener> listeners = registry.listeners;
        if (listeners != null) {
            listeners.clear();
            registry.listeners = null;
        }
        PlayMonitor.getInstance().stop();
        AVController.release();
        SessionState.index = -1;
    }

    /**
     * Starts the monitor and a worker thread right away. released starts as true, so the object
     * counts as released until a subclass marks it otherwise.
     */
    public PlayManager(SurfaceViewRenderer renderer, Context context) {
        PlayMonitor.getInstance().start();
        this.context = context;
        this.renderer = renderer;
        this.workerThread = new HandlerThread("APlayManager thread");
        this.workerThread.start();
        this.released = true;
        AVController.setAppContext(context);
    }

    public abstract int getPlayerState();

    public abstract void onTimeRange(long start, long end);

    public abstract void onShakeEvent(int id, Object obj);

    public abstract void sendData(byte[] data);

    public abstract void stop();

    public abstract void setMuted(boolean mute);

    public void onStatus(int code) {
    }

    /**
     * Reports a reconnect only after a successful connect, when the connect time is positive.
     * State 1 marks the end of a reconnect and 0 marks its start.
     */
    public void reportReconnect(boolean end) {
        if (PlaySessionInfo.getConnectTime() > 0) {
            int reconnectEvent = 0;
            long currentTimeMillis = System.currentTimeMillis();
            if (end) {
                PlaySessionInfo.setReconnectEndTime(currentTimeMillis);
                reconnectEvent = 1;
            } else {
                PlaySessionInfo.setReconnectStartTime(currentTimeMillis);
            }
            PlaySessionInfo.setReconnectState(reconnectEvent);
            StatReporter.reportStat("reconnectInfo");
        }
    }

    public abstract void start2();

    public abstract void reset();

    public void onBoolChanged(boolean enabled) {
    }

    public abstract void onVideoLevels(SWPlayInfo.VideoLevel[] videoLevels);

    public abstract void onFlags(boolean enable, boolean flag);

    public abstract void onCallInfo(String sessionId, int callMode, String callId, String clientId, String caller, String callee);

    public void handleScreenshotMode(int code) {
        Rlog.d("APlayManager", "parseHead screenshotMode: " + code);
        this.sendData(PacketBuilder.buildScreenshotMode(code));
    }
}
