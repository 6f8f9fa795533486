/*
 * Presents one facade over two streaming backends, a TCP MciPlayManager and a WebRTC
 * PlaySdkManager, and forwards each call to whichever one the static sUseWebRtc flag selects at
 * call time. The static init starts the MCI SDK and, only if it reports success, the WebRTC SDK.
 * For each session, setParams parses the connection JSON and chooses the backend, then either
 * configures the TCP manager or, on the UI thread, builds the WebRTC manager through setView.
 * start then connects, switchToWebRtc can move a TCP session over, and release drops both
 * managers. Settings given before the WebRTC manager exists are cached in mTempParams and replayed
 * by setView.
 */
package com.baidu.armvm.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.armvm.webrtcsdk.drawer.SurfaceViewRenderer;
import com.baidu.armvm.webrtcsdk.log.Rlog;
import com.nortetec.base.PlayInitListener;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.PlayConfig;
import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.ScreenRotateConfig;
import com.nortetec.base.bean.AVEncodeParamsBean;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.report.StatReporter;
import com.nortetec.base.codec.H265RequestConfig;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.play.MCISdkView;
import com.nortetec.play.SWLog;
import com.nortetec.play.Util;
import com.nortetec.play.MciPlayManager;

/**
 * Instance fields are per session, but sUseWebRtc, sTcpSwitchWebRtc and useWs are static, so every
 * instance and every static helper sees and changes the same backend choice. Each constructor
 * resets the two WebRTC flags. A dispatching method tests sUseWebRtc on each call and does nothing
 * when the selected manager is null. That is the case before setView has created the WebRTC
 * manager and after release.
 */
public class PlaySdkManager {
    /**
     * Tag for the android.util.Log messages written when an argument check fails.
     */
    public static final String TAG = "PlayMCISdkManagerApi";

    // 后台超时失败
    public static final int BACKGROUND_TIMEOUT = 20005;
    // 前台超时失败
    public static final int FOREGROUND_TIMEOUT = 20004;
    // 解析信令失败
    public static final int PARSE_CONNECT_INFO_FAILED = 20003;
    /**
     * 表示应用退到后台
     */
    public static final int TYPE_BACKGROUND = 1;
    /**
     * 表示应用进入前台
     */
    public static final int TYPE_FOREGROUND = 2;


    /**
     * This class never reads these sensor codes. sendSensorData only rejects a negative dataType,
     * so any other value is forwarded unchanged.
     */
    public static final int SENSOR_TYPE_LOCATION = 201;
    public static final int SENSOR_TYPE_ACCELEROMETER = 202;
    public static final int SENSOR_TYPE_ALTIMETER = 203;
    public static final int SENSOR_TYPE_GYRO = 204;
    public static final int SENSOR_TYPE_MAGNETOMETER = 205;
    public static final int SENSOR_TYPE_FRONT_VIDEO = 199;
    public static final int SENSOR_TYPE_AUDIO = 211;
    public static final int SENSOR_TYPE_BACK_VIDEO = 212;
    public static final int SENSOR_TYPE_GRAVITY = 213;

    /**
     * debug级别日志
     */
    public static final int LOG_DEBUG = 3;
    /**
     * 默认级别
     */
    public static final int LOG_DEFAULT = 1;
    /**
     * 错误级别日志
     */
    public static final int LOG_ERROR = 6;
    /**
     * info级别日志
     */
    public static final int LOG_INFO = 4;
    /**
     * verbose级别日志
     */
    public static final int LOG_VERBOSE = 2;
    /**
     * warn级别日志
     */
    public static final int LOG_WARN = 5;

    /**
     * Frame sub-type codes. sendAVData only requires subTag to be non-negative and never compares
     * it with these.
     */
    public static final int AUDIO_ENCODEC_AAC_SPECIAL_FRAME = 0;
    public static final int AUDIO_ENCODEC_AAC_ORDINARY_FRAME = 1;

    /**
     * These reuse the values 0 and 1 of the AAC codes above. This class passes subTag through
     * without interpreting it.
     */
    public static final int AUDIO_ENCODEC_H264_SPS_FRAME = 0;
    public static final int AUDIO_ENCODEC_H264_PPS_FRAME = 1;
    public static final int AUDIO_ENCODEC_H264_I_FRAME = 2;
    public static final int AUDIO_ENCODEC_H264_P_FRAME = 3;

    /**
     * Level indexes for setVideoLevel(int). That method rejects only negatives, so a value above
     * VIDEO_LEVEL_MAX reaches the backend unchanged.
     */
    public static final int VIDEO_LEVEL_AUTO = 0;
    public static final int VIDEO_LEVEL_SD= 1;
    public static final int VIDEO_LEVEL_HD= 2;
    public static final int VIDEO_LEVEL_STANDARD = 3;
    public static final int VIDEO_LEVEL_FLUENCY = 4;
    public static final int VIDEO_LEVEL_MAX = 5;

    /**
     * 表示是否使用 ws 代理
     */
    public static boolean useWs = false;
    /**
     * Selects the backend for every dispatching method. It is written by the constructors,
     * setParams, switchToWebRtc and setUseWebRtc.
     */
    public static boolean sUseWebRtc = false;
    /**
     * Lets switchToWebRtc proceed. The constructors set it true, but every successful parse in
     * setParams sets it false again.
     */
    public static boolean sTcpSwitchWebRtc = true;
    /**
     * Start time in milliseconds of a TCP-to-WebRTC switch. -1 means no switch is pending;
     * setWebRtcViewVisible logs the elapsed time once and then resets it.
     */
    public long tcpToWebrtcStart = -1;

    /**
     * Rendering host, stored by setParams and setView. It supplies the MCISdkView for TCP and the
     * SurfaceViewRenderer for WebRTC.
     */
    public SdkView display;
    /**
     * Connection info parsed from the JSON in setParams. It is null until then, after a failed
     * parse, and after release.
     */
    public SWPlayInfo swPlayInfo;
    public Context mContext;
    public Activity activity;
    /**
     * Held as Object and cast to MciPlayManager at each use. Created by the constructors and
     * nulled by release or by switchToWebRtc.
     */
    public Object mPlaySdkManager;
    /**
     * Created only by setView, and only when the display yields a SurfaceViewRenderer. Cast to the
     * WebRTC PlaySdkManager at each use.
     */
    public Object mPlayWebRtcManager;
    /**
     * Protocol mode handed to the WebRTC manager's constructor in setView, so it must be settled
     * before setView runs. setParams may change it from the default 3.
     */
    public int mWebrtcProtocolMode = 3;
    /**
     * Cache of settings for a WebRTC manager that does not exist yet. setView replays them, and
     * the TCP path of setParams applies some of them to the MCI manager.
     */
    public TempParams mTempParams;

    public PlaySdkManager(Context context) {
        // Only this constructor resets PlaySessionInfo; the two-argument one does not.
        PlaySessionInfo.init();
        mContext = context;
        // Throws ClassCastException unless the context is an Activity. The activity is needed for
        // every runOnUiThread call.
        activity = (Activity) context;
        mTempParams = new TempParams();
        mPlaySdkManager = new MciPlayManager(context);
        // The static flags are reset here, so creating a second instance also changes the backend
        // choice seen by an existing one.
        sTcpSwitchWebRtc = true;
        sUseWebRtc = false;
        // Turning error-code reporting off and setting frame height to 2 both satisfy the
        // conditions setParams checks before reporting a parse failure, unless other code changes
        // them.
        Util.setIsReportErrCode(false);
        PlayConfig.setFrameHeight(2);
        PlayConfig.setReservedCount(1);
    }

    /**
     * 重载方法，具体参数意义同上
     */
    public PlaySdkManager(Context mContext, Boolean enableSocket) {
        // Same setup as the one-argument constructor, but without PlaySessionInfo.init().
        // enableSocket is handed to the MciPlayManager constructor.
        this.mContext = mContext;
        activity = (Activity) mContext;
        mTempParams = new TempParams();
        mPlaySdkManager = new MciPlayManager(mContext, enableSocket);
        sTcpSwitchWebRtc = true;
        sUseWebRtc = false;
        Util.setIsReportErrCode(false);

        PlayConfig.setFrameHeight(2);
        PlayConfig.setReservedCount(1);
    }

    /**
     * webrtc 方式连接网关地址，开启 p2p 时使用远端节点地址.
     */
    private void connectWebRtc() {
        // Does nothing until setView has created the WebRTC manager and setParams has parsed
        // swPlayInfo. start posts this method to the UI thread.
        if (mPlayWebRtcManager != null && swPlayInfo != null) {
            String prefix;
            if (useWs) {
                prefix = "";
            } else {
                prefix = "";
            }
            com.baidu.armvm.webrtcsdk.PlaySdkManager webRtcManager =
                    (com.baidu.armvm.webrtcsdk.PlaySdkManager) mPlayWebRtcManager;
            // The default target is the gateway as host:port after the prefix. For example,
            // gateway host H and port 8443 give the prefix followed by H:8443.
            String url = prefix + swPlayInfo.getGatewayIp() + ":" + swPlayInfo.getGatewayPort();
            // With P2P in effect, only the first remote node is considered. It replaces the
            // gateway only if it is valid, has a non-empty wsIp and a positive wsPort; otherwise
            // the gateway URL stays. setParams uses the node's UDP fields instead.
            if (checkUseP2P()) {
                SWPlayInfo.RemoteNode[] remoteNodes = swPlayInfo.getRemoteList();
                if (null != remoteNodes && remoteNodes.length > 0) {
                    SWPlayInfo.RemoteNode remoteNode = remoteNodes[0];
                    if (null != remoteNode && remoteNode.valid && !TextUtils.isEmpty(remoteNode.wsIp)
                            && remoteNode.wsPort > 0) {
                        url = prefix + remoteNode.wsIp + ":" + remoteNode.wsPort;
                    }
                }
            }
            webRtcManager.connect(url);
        }
    }

    private boolean checkUseP2P() {
        // Outside protocol mode 3, the result depends on the parsed WebRTC mode string. In mode 3
        // it is true even when swPlayInfo is null, so callers still null-check swPlayInfo.
        boolean useP2P = swPlayInfo != null && "".equals(swPlayInfo.getWebRtcMode());
        return 3 != CommonUtils.getProtocolMode() ? useP2P : true;
    }

    /**
     * 功能描述 关闭统计日志上传.
     * @param isSaveStatics 是否关闭上传日志
     */
    public static void closeSaveWebrtcStatics(boolean isSaveStatics) {
        // Writes static CommonUtils state, so the setting applies to the whole process rather than
        // to one instance; closeWebrtcLog behaves the same way.
        CommonUtils.setsSaveWebrtcStatics(isSaveStatics);
    }

    /**
     * 功能描述 关闭日志.
     * @param isCloseLog 入参表示是否需要关闭sdk日志
     */
    public static void closeWebrtcLog(boolean isCloseLog) {
        CommonUtils.setsCloseWebRtcLog(isCloseLog);
    }


    /**
     * 初始化.
     *
     * @param application Application
     * @param logLevel 日志级别
     * @param writeLogToFile 是否输出到文件
     * @param listener 用来获取 反馈码 0 为成功，其他值失败
     * @param hostUrl 域名地址
     */
    public static void init(final Application application, final String appKey, final int logLevel,
           final Boolean writeLogToFile,
           final PlayInitListener listener, final String hostUrl, final String dc,
           final String sc, final Boolean using64BitDLib, final String errorFilePath) {
        // Wraps the caller's listener so the WebRTC SDK starts only after the MCI SDK reports 0.
        // On success, the caller's listener is passed on and hears the WebRTC result instead. On
        // failure, it hears the MCI code directly. A null listener receives nothing.
        final PlayInitListener initListener = new PlayInitListener() {
            @Override
            public void initCallBack(int ret, String message) {
                if (ret == 0) {
                    // 初始化成功后再初始化 webrtc sdk
                    com.baidu.armvm.webrtcsdk.PlaySdkManager.init(application, logLevel, writeLogToFile, true, hostUrl, dc, sc, using64BitDLib, listener);
                } else {
                    if (null != listener) {
                        listener.initCallBack(ret, message);
                    }
                }
            }
        };
        // These static settings, including the WebRTC log level, are applied before
        // MciPlayManager.init. They are therefore in place when its callback chains into the
        // WebRTC init.
        StatReporter.setErrorFilePath(errorFilePath);
        MciPlayManager.setInitMode(3);
        com.baidu.armvm.webrtcsdk.PlaySdkManager.setLogLevel(logLevel);
        MciPlayManager.init(application, appKey, logLevel, writeLogToFile, initListener, hostUrl, dc, sc, using64BitDLib, errorFilePath);
    }

    /**
     * 日志上报传入参数.
     * @param source 日志来源，不能为空，长度不超过64
     */
    public static void setUpLogSource(String source) {
        // A null or empty source, or one longer than 64 characters (for example 65), is logged and
        // ignored, and the previous StatReporter source stays.
        if (TextUtils.isEmpty(source) || source.length() > 64) {
            Log.e(TAG, "setUpLogSource logSource param value is empty or length greater than 64.");
            return;
        }
        StatReporter.setSource(source);
    }

    public static boolean isUseWebRtc() {
        return sUseWebRtc;
    }

    /**
     * Overwrites the static choice for all instances. setParams recomputes it on each successful
     * parse, so a value set before setParams does not survive that call.
     */
    public static void setUseWebRtc(boolean useWebrtc) {
        sUseWebRtc = useWebrtc;
    }

    /**
     * 功能描述 设置 H265 请求超时，仅 tcp 方式生效.
     */
    public static void setRequestH265Timeout(long timeout, int timeoutMode) {
        // The check reads sUseWebRtc at call time. If WebRTC is selected, the values are dropped
        // rather than stored for later; setRequestH265Url behaves the same way.
        if (!sUseWebRtc) {
            H265RequestConfig.setTimeout(timeout);
            H265RequestConfig.setTimeoutMode(timeoutMode);
        }
    }

    /**
     * 功能描述 设置 H265 请求地址，仅 tcp 方式生效.
     */
    public static void setRequestH265Url(String url) {
        if (!sUseWebRtc) {
            H265RequestConfig.setUrl(url);
        }
    }

    /**
     * Needed after setParams to re-enable switchToWebRtc, because setParams clears this flag.
     */
    public static void setTcpSwitchWebRtc(boolean tcpSwitchWebRtc) {
        sTcpSwitchWebRtc = tcpSwitchWebRtc;
    }

    /**
     * 功能描述 使用aar包含的一些so.
     * @param localSo 设置sdk加载本地so文件或者调用方读取so文件
     */
    public static void setUseLocalSo(boolean localSo) {
        // Both SDKs receive the same flag.
        MciPlayManager.setUseLocalSo(localSo);
        com.baidu.armvm.webrtcsdk.PlaySdkManager.setUseLocalSo(localSo);
    }

    /**
     * Read by connectWebRtc when it chooses the URL prefix.
     */
    public static void setUseWs(boolean flag) {
        useWs = flag;
    }

    public int setParams(String packetJson, boolean isExternal, String device, int broadcastType,
            int verificationDescription, SdkView display,
            PlayCallbackAdapter playCallbackAdapter) {
        // isExternal is set on the MCI manager before the main overload runs, even if that
        // overload then selects WebRTC.
        if (mPlaySdkManager != null) {
            ((MciPlayManager)mPlaySdkManager).setExternal(isExternal);
        }
        return setParams(packetJson, device, broadcastType, verificationDescription, display, playCallbackAdapter);
    }

    /**
     * 功能描述 设置数据源地址.
     *
     * @param display 为视频数据渲染承载view
     * @param verificationDescription 只能为 0 或 1
     * @return int 参数非法返回 -1，解析信令失败返回 -2，display 为空返回 20103，其他情况返回设置结果
     */
    public int setParams(String packetJson, String device, int broadcastType,
                         int verificationDescription, SdkView display,
                         PlayCallbackAdapter playCallbackAdapter) {
        // Checks run in order and each returns -1 on failure: empty JSON, a non-positive
        // broadcastType, then a verificationDescription other than 0 or 1.
        if (TextUtils.isEmpty(packetJson)) {
            Log.e(TAG, "setParams content param value is empty.");
            return -1;
        }

        if (broadcastType <= 0) {
            Log.e(TAG, "setParams apiLevel param value " + broadcastType + " is not greater 0.");
            return -1;
        }

        if (verificationDescription != 1 && verificationDescription != 0) {
            Log.e(TAG, "setParams useSSL param value " + verificationDescription + " is not equal 1 or 0.");
            return -1;
        }
        // A null display is the only argument failure that also notifies the callback, through
        // onLevel(20103), before returning 20103.
        if (null == display) {
            if (null != playCallbackAdapter) {
                playCallbackAdapter.onLevel(20103);
            }
            Log.e(TAG, "setParams disp param value is null.");
            return 20103;
        }

        // Parsing replaces any previous swPlayInfo. On failure the field stays null, so later
        // start or switch calls find nothing to use.
        swPlayInfo = SWPlayInfo.parse(packetJson);
        if (null == swPlayInfo) {
            // The failure is reported only when there is a callback and error-code reporting is
            // off. In that case the code is stored and logged. Unless PlayConfig's frame height is
            // 1, it is also sent to StatReporter and signalled through onToggle with the current
            // backend flag. Every failure here returns -2.
            boolean isReportErrCode = Util.isReportErrCode();
            if (playCallbackAdapter != null && !isReportErrCode) {
                Util.setErrCode(PlaySdkManager.PARSE_CONNECT_INFO_FAILED);
                SWLog.a("setParams failed content: " + packetJson);
                if (PlayConfig.getFrameHeight() != 1) {
                    StatReporter.reportError(PlaySdkManager.PARSE_CONNECT_INFO_FAILED, packetJson);

                    playCallbackAdapter.onToggle(sUseWebRtc,
                            PlaySdkManager.PARSE_CONNECT_INFO_FAILED);
                }
            }
            return -2;
        }
        // First choice of backend. If this condition or protocol mode 4 holds, switching is
        // disabled and the control tactics string decides: "webrtc" selects WebRTC, anything else
        // selects TCP. Otherwise WebRTC is selected.
        if ((!"".equals(swPlayInfo.getWebRtcMode()) && !"".equals(swPlayInfo.getWebRtcMode()))
                        || 4 == CommonUtils.getProtocolMode()) {
            sTcpSwitchWebRtc = false;
            if ("webrtc".equals(swPlayInfo.getControlTactics())) {
                sUseWebRtc = true;
                Rlog.d("", "");
            } else {
                sUseWebRtc = false;
                if ("tcp".equals(swPlayInfo.getControlTactics())) {
                    Rlog.d("", "");
                } else {
                    Rlog.d("", "");
                }
            }
        } else {
            sTcpSwitchWebRtc = false;
            sUseWebRtc = true;
        }
        // Parsed levels are cached only when no levels are cached yet, so levels given earlier
        // through setVideoLevels take precedence.
        if (mTempParams != null) {
            if (null == mTempParams.videoLevels) {
                mTempParams.videoLevels = swPlayInfo.getVideoLevels();
            }
        }

        // The global protocol mode overrides the choice above. Modes 1 and 4 force TCP, modes 2
        // and 3 force WebRTC, and any other value, including 0 after release, keeps the earlier
        // choice. sTcpSwitchWebRtc is false after every case.
        switch (CommonUtils.getProtocolMode()) {
            case 1:
            case 4:
                sTcpSwitchWebRtc = false;
                sUseWebRtc = false;
                break;
            case 2:
            case 3:
                sTcpSwitchWebRtc = false;
                sUseWebRtc = true;
                break;
            default:
                break;
        }
        this.display = display;
        String ip = null;
        int port = 0;
        // WebRTC path. The control address and session details are computed here, then view
        // creation and the parameter hand-off are deferred to the UI thread.
        if (sUseWebRtc && null != activity
                && null != swPlayInfo) {
            ip = swPlayInfo.getWebRtcControlIp();
            port = swPlayInfo.getWebRtcControlPort();
            // With P2P, the first remote node's UDP address replaces the control address only if
            // the node is valid, udpIp is non-empty and udpPort is positive. A node with port 0
            // leaves the control address in place.
            if (checkUseP2P()) {
                // 若开启 p2p 替换连接信息
                SWPlayInfo.RemoteNode[] remoteNodes = swPlayInfo.getRemoteList();
                if (null != remoteNodes && remoteNodes.length > 0) {
                    SWPlayInfo.RemoteNode remoteNode = remoteNodes[0];
                    if (null != remoteNode && remoteNode.valid) {
                        if (!TextUtils.isEmpty(remoteNode.udpIp) && remoteNode.udpPort > 0) {
                            ip = remoteNode.udpIp;
                            port = remoteNode.udpPort;
                        }
                    }
                }
            }
            final String finalIp = ip;
            final int finalPort = port;
            // Session info records the address actually used, including any P2P replacement. The
            // trailing 0 is passed as given.
            PlaySessionInfo.setLoginInfo(swPlayInfo.getPadCode(),
                    swPlayInfo.getSessionId(), finalIp, finalPort, swPlayInfo.getUserId(), 0);
            // mWebrtcProtocolMode may become 2 depending on the parsed WebRTC mode, and then any
            // global protocol mode above 1 overrides it. For example, global mode 3 yields 3
            // whatever the parse said. The value must be final before the posted setView creates
            // the manager.
            if (null != swPlayInfo && (TextUtils.isEmpty(swPlayInfo.getWebRtcMode()) || !"".equals(swPlayInfo.getWebRtcMode()))) {
                mWebrtcProtocolMode = 2;
            }
            if (CommonUtils.getProtocolMode() > 1) {
                mWebrtcProtocolMode = CommonUtils.getProtocolMode();
            }
            if (mWebrtcProtocolMode == 2) {
                PlaySessionInfo.setApiType("");
            } else if (mWebrtcProtocolMode == 3) {
                PlaySessionInfo.setApiType("");
            }
            String extraInfo;
            // The caller's device string wins when it is non-empty. The parsed extra info is used
            // only when device is empty and the parsed value is not. If both are empty, device
            // (null or empty) is used.
            if (TextUtils.isEmpty(device) && !TextUtils.isEmpty(swPlayInfo.getExtraInfo())) {
                extraInfo = swPlayInfo.getExtraInfo();
            } else {
                extraInfo = device;
            }
            PlaySessionInfo.setExtraInfo(extraInfo);
            final String finalExtraInfo = extraInfo;
            // runOnUiThread may run this later, so setParams can return 0 before the WebRTC
            // manager exists. The order is required: visibility first, then setView, which creates
            // the manager, then setParams, which hands it the address. The last step is skipped
            // while the manager is null.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != swPlayInfo) {
                        setWebRtcViewVisible();
                        setView(PlaySdkManager.this.display);
                        setParams(finalIp, finalPort, swPlayInfo.getPadCode(),
                                String.valueOf(swPlayInfo.getUserId()), swPlayInfo.getSessionId(),
                                finalExtraInfo);
                    }
                }
            });
        }
        // TCP path. It needs the display's non-WebRTC view to be an MCISdkView and an MCI manager
        // to exist. Otherwise the method falls through and returns 0 without configuring anything.
        if (!sUseWebRtc) {
            View view = this.display.getView(false);
            if (view instanceof MCISdkView && mPlaySdkManager != null) {
                MCISdkView sdkView = (MCISdkView) view;
                setWebRtcViewVisible();
                MciPlayManager playSdkManager = (MciPlayManager) mPlaySdkManager;
                // The cached encoder type and any cached video level are pushed to the MCI manager
                // before its setParams call.
                if (null != mTempParams) {
                    playSdkManager.setForceUseEncodeType(mTempParams.forceUseEncodeType);
                    if (null != mTempParams.videoLevel) {
                        playSdkManager.setVideoLevel(mTempParams.videoLevel);
                    }
                }
                // In TCP mode the return value comes from the MCI manager.
                return playSdkManager.setParams(packetJson, device, broadcastType,
                        verificationDescription, sdkView, playCallbackAdapter);
            }
        }
        return 0;
    }

    /**
     * 功能描述 webrtc 方式设置连接参数.
     */
    public void setParams(String ip, int port, String padCode, String userId, String sessionId,
            String extraInfo) {
        // Skipped unless WebRTC is selected and setView has created the manager. The cached video
        // level is applied before the connection parameters.
        if (sUseWebRtc && mPlayWebRtcManager != null) {
            Rlog.d("", "");
            com.baidu.armvm.webrtcsdk.PlaySdkManager webRtcManager =
                    (com.baidu.armvm.webrtcsdk.PlaySdkManager) mPlayWebRtcManager;
            if (null != mTempParams) {
                if (null != mTempParams.videoLevel) {
                    webRtcManager.setVideoLevel(mTempParams.videoLevel);
                }
            }
            webRtcManager.setParams(ip, port, padCode, userId, sessionId, extraInfo);
        }
    }

    /**
     * 功能描述 重连.
     */
    public void reConnect() {
        // Reconnects through whichever backend is selected; a null manager makes the call a no-op.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).reConnect();
            }
        } else if (mPlayWebRtcManager != null) {
            ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).reConnect();
        }
    }

    /**
     * 功能描述 释放资源.
     */
    public void release() {
        // Releases both managers regardless of which is selected, and clears the cache. Resetting
        // the global protocol mode to 0 also affects other instances and the next setParams. The
        // static backend flags keep their values.
        if (mPlaySdkManager != null) {
            ((MciPlayManager) mPlaySdkManager).release();
            mPlaySdkManager = null;
        }

        if (mPlayWebRtcManager != null) {
            ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).release();
            mPlayWebRtcManager = null;
        }

        if (mTempParams != null) {
            mTempParams.release();
            mTempParams = null;
        }
        CommonUtils.setProtocolMode(0);
        // With activity cleared, later start, switchToWebRtc and setWebRtcViewVisible calls do
        // nothing. The dispatching methods also stop working because both managers are null.
        mContext = null;
        activity = null;
        swPlayInfo = null;
        display = null;
    }

    /**
     * 功能描述 设置无操作超时时长.
     */
    public void setNoOpsTimeOut(long times, long period) {

        // A negative times or period is rejected; zero passes through to the selected backend.
        if (times < 0) {
            Log.e(TAG, "" + times + " is less than 0.");
            return;
        }
        if (period < 0) {
            Log.e(TAG, "" + period + " is less than 0.");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setNoOpsTimeOut(times, period);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).setNoOpsTimeOut(times, period);
            }
        }
    }

    /**
     * 功能描述 设置业务类型，仅 tcp 方式生效.
     */
    public void setBusinessType(int type) {
        // Applies to TCP only. When WebRTC is selected, the value is discarded rather than cached.
        if (type < 0) {
            Log.e(TAG, "setBusinessType type param value " + type + " is less than 0 ");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setBusinessType(type);
            }
        }
    }

    /**
     * 功能描述 获取当前设备的 padCode.
     * @return 返回设备信息
     */
    public String getPadCode() {
        // Returns null when the selected manager does not exist, for example before setView in
        // WebRTC mode or after release.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                return ((MciPlayManager)mPlaySdkManager).getPadCode();
            }
        } else {
            if (mPlayWebRtcManager != null) {
                return ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).getPadCode();
            }
        }
        return null;
    }

    /**
     * 功能描述 获取正在使用的通道协议.
     */
    public String getProtocolType() {
        // Uses the same dispatch and the same null result as getPadCode.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                return ((MciPlayManager)mPlaySdkManager).getProtocolType();
            }
        } else {
            if (mPlayWebRtcManager != null) {
                return ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).getProtocolType();
            }
        }
        return null;
    }

    /**
     * 获取版本信息，仅 tcp 方式有效.
     *
     * @return 返回现有版本号
     */
    public String getVersion() {
        // Always yields null in WebRTC mode, whether or not the WebRTC manager exists.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                return (((MciPlayManager)mPlaySdkManager).getVersion());
            }
        }
        return null;
    }

    /**
     * 获取视频清晰度级别.
     *
     * @return 返回资源索引值,返回-1代表调用失败
     */
    public int getVideoLevel() {
        // -1 means the selected manager is missing; otherwise the backend's value is returned
        // unchanged.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                return (((MciPlayManager)mPlaySdkManager).getVideoLevel());
            }
        } else {
            if (mPlayWebRtcManager != null) {
                return (((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).getVideoLevel());
            }
        }
        return -1;
    }

    /**
     * 功能描述 音频是否处于恢复状态.
     */
    public boolean isAudioResume() {
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                // The TCP path reads the manager's audioResume field directly, while the WebRTC
                // path calls a method.
                return ((MciPlayManager)mPlaySdkManager).audioResume;
            }
        } else {
            if (mPlayWebRtcManager != null) {
                return ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).isAudioResume();
            }
        }
        return false;
    }

    /**
     * 功能描述 打开摄像头.
     */
    public void openCamera() {
        // Does nothing when the selected backend's manager is null, and nothing is queued for
        // later.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).openCamera();
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).openCamera();
            }
        }
    }

    /**
     * 功能描述 打开麦克风.
     */
    public void openMic() {
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).openMic();
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).openMic();
            }
        }
    }

    /**
     * 功能描述 暂停.
     */
    public void pause() {
        // Pause goes only to the backend selected at call time.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).pause();
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).pause();
            }
        }
    }

    /**
     * 功能描述 恢复.
     */
    public void resume() {
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).resume();
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).resume();
            }
        }
    }

    /**
     * 功能描述 设置空闲断流时长，仅 tcp 方式生效.
     */
    public void setPauseTimeout(long pauseTimeout) {
        // Negative timeouts are rejected. In WebRTC mode a valid value is dropped without a log.
        if (pauseTimeout < 0) {
            Log.e(TAG, "setPauseTimeout pauseTimeout param value " + pauseTimeout + " is less than 0.");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setPauseTimeout(pauseTimeout);
            }
        }
    }

    /**
     * 功能描述 设置无视频数据超时时长.
     *
     * @param times 超时时长
     */
    public void setNoVideoDataTimeout(long times) {

        // Zero is accepted; only negatives are rejected before dispatch.
        if (times < 0) {
            Log.e(TAG, "setNoVideoDataTimeout times param value " + times + " is less than 0.");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setNoVideoDataTimeout(times);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setNoVideoDataTimeout(times);
            }
        }
    }

    /**
     * 功能描述 暂停/恢复音频数据.
     */
    public void audioPauseOrResume(boolean audioPause) {
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).audioPauseOrResume(audioPause);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .audioPauseOrResume(audioPause);
            }
        }
    }

    /**
     * 功能描述 自动切换软解码，仅 tcp 方式生效.
     */
    public void autoSwitchDecodeMode(boolean autoSwitchFlag) {
        // Ignored in WebRTC mode.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).autoSwitchDecodeMode(autoSwitchFlag);
            }
        }
    }

    /**
     * 功能描述 暂停/恢复音视频数据，仅 webrtc 方式生效.
     */
    public void avPauseOrResume(boolean audioPause, boolean videoPause) {
        // Unlike most methods, this ignores sUseWebRtc and forwards whenever the WebRTC manager
        // exists.
        if (mPlayWebRtcManager != null) {
            ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                    .avPauseOrResume(audioPause, videoPause);
        }
    }

    /**
     * 功能描述 输入文本信息.
     *
     * @param bytes bytes[] 待输入的文本内容
     */
    public void sendInputString(byte[] bytes) {
        // A null or zero-length array is logged and dropped before any backend sees it.
        if (null == bytes || bytes.length == 0) {
            Log.e(TAG, "sendInputString value param value is empty.");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).sendInputString(bytes);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .sendInputString(bytes);
            }
        }
    }

    /**
     * 向云机发送拷贝数据.
     */
    public void copyToRemote(byte[] payload) {
        // Uses the same empty-payload rule as sendInputString.
        if (null == payload || payload.length == 0) {
            Log.e(TAG, "copyToRemote value param value is empty.");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).copyToRemote(payload);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .copyToRemote(payload);
            }
        }
    }

    /**
     * 功能描述 发送按键事件.
     *
     * @param keyCode 按键码，不能小于0
     */
    public void sendKeyEvent(int event, int keyCode) {
        // Only keyCode is validated. event is forwarded as given, negative values included.
        if (keyCode < 0) {
            Log.e(TAG, "sendKeyEvent keyCode param value " + keyCode + " is less than 0.");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).sendKeyEvent(event, keyCode);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .sendKeyEvent(event,keyCode);
            }
        }
    }

    /**
     * 功能描述 请求时间戳，仅 tcp 方式生效.
     */
    public void requestTimeStamp(boolean find, boolean isAudio) {
        // Applies to TCP only, and no result is returned to the caller.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).requestTimeStamp(find,isAudio);
            }
        }

    }

    /**
     * 功能描述 发送外部采集的音视频数据.
     * @param tag 数据类型
     * @param subTag 数据子类型
     * @param data 数据
     * @return 结果，参数非法或未调用成功返回 -1
     */
    public int sendAVData(int tag, int subTag, byte[] data) {
        // Validation runs in the order tag, subTag, data, and each failure returns -1.
        if (tag < 0) {
            Log.e(TAG, "" + tag + " is less than 0.");
            return -1;
        }

        if (subTag < 0) {
            Log.e(TAG, "" + subTag + " is less than 0.");
            return -1;
        }

        if(data == null || data.length == 0) {
            Log.e(TAG, "");
            return -1;
        }

        // The result stays -1 when the selected manager is missing. In WebRTC mode, 0 is returned
        // once the manager exists, without using the outcome of its sendAVData call. In TCP mode,
        // the MCI manager's result is passed back.
        int result = -1;
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                result = ((MciPlayManager)mPlaySdkManager).sendAVData(tag, subTag, data);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                result = 0;
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).sendAVData(tag, subTag, data);
            }
        }
        return result;
    }

    /**
     * 功能描述 发送外部采集的Sensor数据.
     *
     * @param dataType 传感器数据类型
     * @param data 数据
     * @return int 参数非法或未调用成功返回 -1
     */
    public int sendSensorData(int dataType, float[] data) {
        // dataType must be non-negative and data must be non-empty; otherwise the method returns
        // -1.
        if (dataType < 0) {
            Log.e(TAG, "" + dataType + " is less than 0.");
            return -1;
        }

        if (null == data|| data.length == 0) {
            Log.e(TAG, "");
            return -1;
        }
        // The result follows the sendAVData pattern: the MCI result for TCP, a fixed 0 for an
        // existing WebRTC manager, and -1 when the manager is missing.
        int result = -1;
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                result = ((MciPlayManager) mPlaySdkManager).sendSensorData(dataType, data);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                result = 0;
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager) mPlayWebRtcManager)
                        .sendSensorData(dataType, data);
            }
        }
        return result;
    }

    /**
     * 发送位置数据.
     *
     * @return int 未调用成功返回 -1
     */
    public int sendLocationData(final float dataType, final float data, final float data1, final float data2, final float time,
                                final float altitude, final float verticalAccuracyMeters, final float ggps, final String packetName) {

        // There are no argument checks here; all nine values go straight to the selected backend.
        // The result is the MCI return value for TCP, 0 for WebRTC, or -1 when there is no
        // manager.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                return ((MciPlayManager) mPlaySdkManager).sendLocationData(dataType, data, data1, data2,
                        time, altitude, verticalAccuracyMeters, ggps, packetName);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .sendLocationData(dataType, data, data1,
                                data2, time, altitude, verticalAccuracyMeters, ggps, packetName);
                return 0;
            }
        }
        return -1;
    }

    /**
     * 功能描述 向云机发送透传消息.
     *
     * @param type 透传消息类型
     * @return int 参数非法或未调用成功返回 -1
     */
    public int sendTransparentMsgReq(int type, String action, String packetName) {
        // type must be non-negative and packetName non-empty. action may be null or empty and is
        // forwarded as it is.
        if (type < 0) {
            Log.e(TAG, "sendTransparentMsgReq type param value " + type + " is less than 0.");
            return -1;
        }
        if (TextUtils.isEmpty(packetName)) {
            Log.e(TAG, "sendTransparentMsgReq binderService param value is empty.");
            return -1;
        }
        // Uses the same result rule as sendAVData.
        int result = -1;
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                result = ((MciPlayManager)mPlaySdkManager)
                        .sendTransparentMsgReq(type, action, packetName);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                result = 0;
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .sendTransparentMsgReq(type, action, packetName);
            }
        }
        return result;
    }

    /**
     * 功能描述 设置音视频编码参数.
     */
    public void setAVEncodeParams(AVEncodeParamsBean avEncodeParamsBean) {
        // The bean is cached before dispatch so setView can hand it to a WebRTC manager created
        // later.
        if (null == avEncodeParamsBean) {
            Log.e(TAG, "setAVEncodeParams paramsBean param value is null.");
            return;
        }
        if (null != mTempParams) {
            mTempParams.avEncodeParamsBean = avEncodeParamsBean;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setAVEncodeParams(avEncodeParamsBean);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setAVEncodeParams(avEncodeParamsBean);
            }
        }
    }

    /**
     * 功能描述 设置是否使用sdk采集音频.
     */
    public void setUseSdkCollectAudio(boolean useSdkCollAudio) {
        // Cached for setView as well as forwarded. The cache is updated even when no manager
        // exists yet.
        if (null != mTempParams) {
            mTempParams.useSdkCollAudio = useSdkCollAudio;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setUseSdkCollectAudio(useSdkCollAudio);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setUseSdkCollectAudio(useSdkCollAudio);
            }
        }
    }

    /**
     * 功能描述 设置是否使用sdk采集视频.
     */
    public void setUseSdkCollectVideo(boolean useSdkCollVideo) {
        // Uses the same caching as setUseSdkCollectAudio.
        if (null != mTempParams) {
            mTempParams.useSdkCollVideo = useSdkCollVideo;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setUseSdkCollectVideo(useSdkCollVideo);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setUseSdkCollectVideo(useSdkCollVideo);
            }
        }
    }

    /**
     * 强制使用某种编码器，小于等于0时不生效.
     */
    public void setForceUseEncodeType(int forceUseEncodeType) {
        // A value of 0 or less returns at once and is not cached, so an earlier positive choice
        // stays in effect.
        if (forceUseEncodeType <= 0) {
            return;
        }
        if (null != mTempParams) {
            mTempParams.forceUseEncodeType = forceUseEncodeType;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager) mPlaySdkManager).setForceUseEncodeType(forceUseEncodeType);
            }
        }
        // The WebRTC manager is updated whenever it exists, even in TCP mode.
        if (mPlayWebRtcManager != null) {
            ((com.baidu.armvm.webrtcsdk.PlaySdkManager) mPlayWebRtcManager)
                    .setForceUseEncodeType(forceUseEncodeType);
        }
    }

    /**
     * 功能描述 设置是否保存编码前的音视频数据.
     */
    public void setSaveEncodeAV(boolean used) {
        // Not cached, so a WebRTC manager created later by setView does not receive it.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setSaveEncodeAV(used);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setSaveEncodeAV(used);
            }
        }
    }

    /**
     * 功能描述 发送手柄输入，各参数均不能小于0.
     * @return 参数非法或未调用成功返回 -1
     */
    public int sendJoystickInput(int index, int keyType, int keyModle, int leftX, int leftY, int rightX, int rightY) {
        // All seven values must be non-negative, and the first negative one ends the call with -1.
        // For example, leftX = -1 fails before leftY is checked.
        if (index < 0) {
            Log.e(TAG, "sendJoystickInput index param value " + index + " is less than 0 ");
            return -1;
        }
        if (keyType < 0) {
            Log.e(TAG, "sendJoystickInput pressed param value " + keyType + " is less than 0 ");
            return -1;
        }

        if (keyModle < 0) {
            Log.e(TAG, "sendJoystickInput buttons param value " + keyModle + " is less than 0 ");
            return -1;
        }

        if (leftX < 0) {
            Log.e(TAG, "sendJoystickInput lx param value " + leftX + " is less than 0 ");
            return -1;
        }

        if (leftY < 0) {
            Log.e(TAG, "sendJoystickInput ly param value " + leftY + " is less than 0 ");
            return -1;
        }
        if (rightX < 0) {
            Log.e(TAG, "sendJoystickInput rx param value " + rightX + " is less than 0 ");
            return -1;
        }

        if (rightY < 0) {
            Log.e(TAG, "sendJoystickInput ry param value " + rightY + " is less than 0 ");
            return -1;
        }
        // Uses the same result rule as sendAVData.
        int result = -1;
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                result = ((MciPlayManager)mPlaySdkManager).sendJoystickInput(index, keyType, keyModle, leftX, leftY, rightX, rightY);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                result = 0;
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .sendJoystickInput(index, keyType, keyModle, leftX, leftY, rightX, rightY);
            }
        }
        return result;
    }

    /**
     * 根据当前协议设置webrtc渲染view是否可见.
     */
    public void setWebRtcViewVisible() {
        // Needs the activity, so nothing happens after release.
        if (null != activity) {
            // When a TCP-to-WebRTC switch is pending, this logs the completion time and the
            // elapsed milliseconds. For example, a start of 1000 and a current time of 1850 log
            // 850. The marker is then reset, so the time is logged only once.
            if (sUseWebRtc && tcpToWebrtcStart != -1) {
                long current = System.currentTimeMillis();
                Rlog.d("", "切换完成时间：" + current);
                Rlog.d("", "" + (current - tcpToWebrtcStart) + "");
                tcpToWebrtcStart = -1;
            }
            // sUseWebRtc is read when the runnable runs, not when it is posted, so a flag change
            // in between decides the visibility.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != display) {
                        display.setWebRtcViewVisible(sUseWebRtc);
                    }
                }
            });
        }
    }

    /**
     * 功能描述 发送滚轮事件，仅 tcp 方式生效.
     * @param motionEvent 滚轮事件
     */
    public void sendRoller(MotionEvent motionEvent) {
        // Applies to TCP only. The event is passed on as given, without a null check here.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).sendRoller(motionEvent);
            }
        }
    }

    /**
     * 设置滚轮步长，仅 tcp 方式生效.
     */
    public void setRollerStep(int rollerX, int rollerY) {
        // Applies to TCP only, with no range check on either step.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setRollerStep(rollerX, rollerY);
            }
        }
    }

    /**
     * 设置是否调整云手机鼠标，仅 tcp 方式生效.
     */
    public void setAdjustCloudMouse(int adjust) {
        // This setter and the next two affect only the TCP backend and are not cached.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setAdjustCloudMouse(adjust);
            }
        }
    }

    /**
     * 设置是否调整鼠标悬浮，仅 tcp 方式生效.
     */
    public void setAdjustMouseHover(int adjust) {
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setAdjustMouseHover(adjust);
            }
        }
    }

    /**
     * 设置触摸输入是否忽略分辨率，仅 tcp 方式生效.
     */
    public void setIgnoreTouchResolution(boolean ignore) {
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setIgnoreTouchResolution(ignore);
            }
        }
    }

    /**
     * 功能描述 设置额外数据.
     */
    public void setExtraData(final int packetName, final String sessionId) {
        // packetName is an int here and must be non-negative; sessionId must be non-empty.
        if (packetName < 0) {
            Log.e(TAG, "setExtraData type param value " + packetName + " is less than 0.");
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Log.e(TAG, "setExtraData info param value is empty.");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setExtraData(packetName, sessionId);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setExtraData(packetName, sessionId);
            }
        }
    }

    /**
     * 功能描述 设置默认方向，只能为 0 或 1.
     */
    public void setDefaultRotation(int defaultRotation) {
        // Only 0 or 1 is accepted; for example, 2 is logged and ignored.
        if (defaultRotation != 0 && defaultRotation != 1) {
            Log.e(TAG, "setDefaultRotation rotation param value " + defaultRotation + " is not equal 0 or 1.");
            return;
        }
        // Cached so setView can pass it to a WebRTC manager created later.
        if (null != mTempParams) {
            mTempParams.defaultRotation = defaultRotation;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setDefaultRotation(defaultRotation);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setDefaultRotation(defaultRotation);
            }
        }
    }

    /**
     * 功能描述 设置丢弃的视频帧数，仅 tcp 方式生效.
     */
    public void setDiscardVideoFrameNum(int num) {
        // Applies to TCP only, and num is not validated.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setDiscardVideoFrameNum(num);
            }
        }
    }

    /**
     * These setters write process-wide static config in CommonUtils or ScreenRotateConfig and do
     * not touch either manager.
     */
    public void setForcePortrait(Boolean forcePortrait) {
        CommonUtils.setForcePortrait(forcePortrait);
    }

    public void setGameScreenRotate(boolean rotate) {
        ScreenRotateConfig.setGameScreenRotate(rotate);
    }

    public void setNotScreenRotation(boolean notRotation) {
        CommonUtils.setNotScreenRotation(notRotation);
    }

    /**
     * The protocol mode set here drives the backend choice in setParams, checkUseP2P and
     * mWebrtcProtocolMode, so it must be set before setParams. release resets it to 0.
     */
    public void setProtrolMode(int mode) {
        CommonUtils.setProtocolMode(mode);
    }

    public void setReplaceUdpInfo(boolean replace) {
        CommonUtils.setReplaceUdpInfo(replace);
    }

    /**
     * 功能描述 设置是否使用云端鼠标，仅 tcp 方式生效.
     */
    public void setUseCloudMouse(boolean useCloudMouse) {
        // Applies to TCP only.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setUseCloudMouse(useCloudMouse);
            }
        }
    }

    /**
     * 功能描述 开始播放.
     */
    public int start() {

        // Always returns 0. TCP starts synchronously. WebRTC posts connectWebRtc to the UI thread,
        // where it does nothing if the manager or swPlayInfo is still missing.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager) mPlaySdkManager).start();
            }
        } else {
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connectWebRtc();
                    }
                });
            }
        }
        return 0;
    }

    /**
     * 功能描述 停止播放.
     */
    public void stop() {
        // Stops only the selected backend and releases nothing.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).stop();
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).stop();
            }
        }
    }

    /**
     * 功能描述 切换软解.
     */
    public void switchToSoftDecode() {
        // Applies to TCP only.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).switchToSoftDecode();
            }
        }
    }

    /**
     * 功能描述 由 tcp 切换到 webrtc.
     * @param listener 切换后设置给 webrtc 的数据回调
     */
    public void switchToWebRtc(final PlayCallbackAdapter listener) {
        // Requires sTcpSwitchWebRtc, an activity, and a parsed gateway with a non-null IP and a
        // positive port. Because setParams clears the flag, setTcpSwitchWebRtc(true) must be
        // called after it. If any condition fails, the method only logs why.
        if (sTcpSwitchWebRtc && null != activity) {
            if (null != swPlayInfo && null != swPlayInfo.getGatewayIp() && swPlayInfo.getGatewayPort() > 0) {
                // Read by setWebRtcViewVisible, which logs the elapsed time.
                tcpToWebrtcStart = System.currentTimeMillis();
                Rlog.d("", "切换开始时间：" + tcpToWebrtcStart);
                // The TCP manager is stopped and released, and the flags are flipped, before any
                // WebRTC setup. From here on, every dispatching method targets WebRTC and a second
                // switch is refused.
                if (mPlaySdkManager != null) {
                    MciPlayManager playSdkManager = (MciPlayManager) mPlaySdkManager;
                    playSdkManager.stop();
                    playSdkManager.release();
                    mPlaySdkManager = null;
                }
                sUseWebRtc = true;
                sTcpSwitchWebRtc = false;
                // The runnable rebuilds the WebRTC manager with the control address, with no P2P
                // replacement and no extra info. It then marks the manager as coming from TCP and
                // passes the cached levels and the new listener.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != swPlayInfo) {
                            setView(PlaySdkManager.this.display);
                            setParams(swPlayInfo.getWebRtcControlIp(), swPlayInfo.getWebRtcControlPort(),
                                    swPlayInfo.getPadCode(), String.valueOf(swPlayInfo.getUserId()),
                                    swPlayInfo.getSessionId(), null);
                            if (mPlayWebRtcManager != null) {
                                com.baidu.armvm.webrtcsdk.PlaySdkManager webRtcManager =
                                        (com.baidu.armvm.webrtcsdk.PlaySdkManager) mPlayWebRtcManager;
                                webRtcManager.setTcp2WebrtcFlag(true);
                                if (null != mTempParams.videoLevels) {
                                    webRtcManager.setVideoLevels(mTempParams.videoLevels);
                                }
                                webRtcManager.setSWDataSourceListener(listener);
                            }
                        }
                    }
                });
                // start posts connectWebRtc after the setup runnable. runOnUiThread either runs
                // each one at once on the UI thread or queues them in order, so the connect sees
                // the new manager.
                start();
                return;
            }
        }
        // Reached when any precondition fails; it only logs.
        Rlog.d("", "sTcpSwitchWebRtc is " + sTcpSwitchWebRtc + " activity == null is " + (activity == null)
                + " swPlayInfo == null is " + (swPlayInfo == null));
        if (null != swPlayInfo) {
            Rlog.d("", "GatewayIp:" + swPlayInfo.getGatewayIp() + " GatewayPort:" + swPlayInfo.getGatewayPort());
        }
    }

    /**
     * 设置视频流参数，fps 范围为 0 到 120.
     */
    public void setStreamConfig(int width, int height, int bitrate, int maxFps) {
        // width, height and bitrate must each be non-negative, and maxFps must be within 0 to 120
        // inclusive. For example, maxFps 120 passes and 121 is rejected.
        if (width < 0) {
            Log.e(TAG, "setStreamConfig width param value " + width + " is less than 0.");
            return;
        }

        if (height < 0) {
            Log.e(TAG, "setStreamConfig height param value " + height + " is less than 0.");
            return;
        }

        if (bitrate < 0) {
            Log.e(TAG, "setStreamConfig bitrate param value " + bitrate + " is less than 0.");
            return;
        }

        if (maxFps < 0 || maxFps > 120) {
            Log.e(TAG, "setStreamConfig fps param value " + maxFps + " is less than 0 or greater than 120.");
            return;
        }
        // The checked values become a VideoLevel and go through setVideoLevel(VideoLevel), which
        // also caches it.
        SWPlayInfo.VideoLevel videoLevel = new SWPlayInfo.VideoLevel();
        videoLevel.width = width;
        videoLevel.height = height;
        videoLevel.bitrate = bitrate;
        videoLevel.maxFps = maxFps;
        setVideoLevel(videoLevel);
    }

    /**
     * 设置可选的清晰度级别列表.
     */
    public void setVideoLevels(final SWPlayInfo.VideoLevel[] levelArr) {

        // Rejects a null or empty array, or one whose first element is null. Later null elements
        // are not checked.
        if (null == levelArr || levelArr.length <= 0 || null == levelArr[0]) {
            Log.e(TAG, "setVideoLevels levelArr param value is empty.");
            return;
        }
        // The array is stored in swPlayInfo, in the cache and in the active backend. The cache
        // makes setParams skip its parsed levels and lets setView and switchToWebRtc pass them on.
        if (null != swPlayInfo) {
            swPlayInfo.setVideoLevels(levelArr);
        }
        if (null != mTempParams) {
            mTempParams.videoLevels = levelArr;
        }

        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager) mPlaySdkManager).setVideoLevels(levelArr);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setVideoLevels(levelArr);
            }
        }
    }

    /**
     * 设置清晰度参数.
     */
    public void setVideoLevel(final SWPlayInfo.VideoLevel videoLevel) {
        if (null == videoLevel) {
            Log.e(TAG, "setVideoLevel videoLevel param value is empty.");
            return;
        }
        // Dispatch happens before caching, but the cache is written even when there is no manager,
        // so setParams and the WebRTC setParams apply the level later.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager) mPlaySdkManager).setVideoLevel(videoLevel);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setVideoLevel(videoLevel);
            }
        }
        if (null != mTempParams) {
            mTempParams.videoLevel = videoLevel;
        }
    }

    /**
     * 按级别设置清晰度.
     */
    public void setVideoLevel(final int level) {
        // Unlike the VideoLevel overload, this value is not cached. TCP receives it as an index
        // through setVideoLevelIndex.
        if (level < 0) {
            Log.e(TAG, "setVideoLevel level param value " + level + " is less than 0.");
            return;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager) mPlaySdkManager).setVideoLevelIndex(level);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setVideoLevel(level);
            }
        }
    }

    /**
     * 设置数据回调.
     */
    public void setSWDataSourceListener(final PlayCallbackAdapter avDataCallback) {
        // The TCP manager gets the listener only in TCP mode. The WebRTC manager, if it exists,
        // gets it in WebRTC mode or while a TCP-to-WebRTC switch is still allowed.
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setSWDataSourceListener(avDataCallback);
            }
        }
        if (sUseWebRtc || sTcpSwitchWebRtc) {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setSWDataSourceListener(avDataCallback);
            }
        }
    }

    /**
     * 设置渲染view，为webrtc渲染view创建播放管理器并应用已保存的参数.
     */
    public void setView(SdkView display) {
        // A null display is ignored and the previous one is kept.
        if (null != display) {
            this.display = display;
            // Only a SurfaceViewRenderer leads to a WebRTC manager; for any other view the display
            // is stored and the method stops.
            View view = display.getView(true);
            if (view instanceof SurfaceViewRenderer) {
                SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) view;
                // Each call builds a new manager with the current mWebrtcProtocolMode and replaces
                // the field.
                mPlayWebRtcManager = new com.baidu.armvm.webrtcsdk.PlaySdkManager(surfaceViewRenderer, mContext,
                        mWebrtcProtocolMode);
                // Cached settings are replayed so that values set before the manager existed reach
                // it.
                if (null != mTempParams) {
                    ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).
                            setForceUseEncodeType(mTempParams.forceUseEncodeType);
                    ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).
                            setUseSdkCollectVideo(mTempParams.useSdkCollVideo);
                    ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).
                            setUseSdkCollectAudio(mTempParams.useSdkCollAudio);
                    ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).
                            setDefaultRotation(mTempParams.defaultRotation);
                    // Goes through the public setter, which dispatches on sUseWebRtc, so the new
                    // manager receives the value only in WebRTC mode. The cached value is written
                    // back unchanged.
                    setAutoControlVideoQuality(mTempParams.autoControlVideoQuality);
                    ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).
                            setAVEncodeParams(mTempParams.avEncodeParamsBean);
                    if (null != mTempParams.videoLevels) {
                        ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).
                                setVideoLevels(mTempParams.videoLevels);
                    }
                }
            }

        }
    }

    /**
     * webrtc 方式连接指定地址.
     */
    public void connect(String url) {
        // Applies to WebRTC only. The URL is passed on as given, without the gateway or P2P logic
        // of connectWebRtc.
        if (sUseWebRtc) {
            if (mPlayWebRtcManager != null) {
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager).connect(url);
            }
        }
    }

    /**
     * 功能描述 自动调节云机码率设置.
     * @param autoControlVideoQuality 只能为 0 或 1
     */
    public void setAutoControlVideoQuality(int autoControlVideoQuality) {
        // Only 0 or 1 is accepted and cached.
        if (autoControlVideoQuality != 0 && autoControlVideoQuality != 1) {
            Log.e(TAG, "setAutoControlVideoQuality type param value " +
                    autoControlVideoQuality + " is not equal 0 or 1.");
            return;
        }
        if (null != mTempParams) {
            mTempParams.autoControlVideoQuality = autoControlVideoQuality;
        }
        if (!sUseWebRtc) {
            if (mPlaySdkManager != null) {
                ((MciPlayManager)mPlaySdkManager).setAutoControlVideoQuality(autoControlVideoQuality);
            }
        } else {
            if (mPlayWebRtcManager != null) {
                // WebRTC takes a boolean, so 1 becomes true and 0 becomes false, while TCP gets
                // the int.
                boolean isOpen = autoControlVideoQuality > 0;
                ((com.baidu.armvm.webrtcsdk.PlaySdkManager)mPlayWebRtcManager)
                        .setAutoControlVideoQuality(isOpen);
            }
        }
    }

}
