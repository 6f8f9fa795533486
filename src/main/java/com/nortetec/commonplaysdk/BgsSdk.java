/*
 * Wraps a cloud playback engine manager behind a two-stage API: `initGame` or `initPhone`
 * validates a HashMap of parameters into fields, and `startGame` or `startPhone` takes a server
 * token. The start call posts an encoded connect request to an Open API host and, on a successful
 * response, configures the engine and starts playback. Engine events return through one
 * `PlayCallbackAdapter`, which forwards each to the caller's `BgsSdkCallback`; some result codes
 * also trigger `release`. The `initialized`, `playing`, `callback` and `playerManager` fields are
 * shared across these steps. After `release`, the manager and callback are null, so every
 * forwarding method becomes a no-op.
 */
package com.nortetec.commonplaysdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.armvm.api.PlaySdkManager;
import com.baidu.armvm.api.SdkView;
import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayConfig;
import com.nortetec.base.PlayListeners;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.bean.AVEncodeParamsBean;
import com.nortetec.base.report.PayloadEncoder;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.report.StatReporter;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.commonplaysdk.base.IBaseInfo;
import com.nortetec.play.SWLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one session. Apart from init and start, the public methods forward to
 * `playerManager` only when it is non-null. When it is null they return -1, null or true, or do
 * nothing.
 */
public class BgsSdk implements IBaseInfo {

    /**
     * Call types choose which parameters `applyInitParams` requires, which request body
     * `requestConnect` builds and which connect path is used.
     */
    public static final String CALL_TYPE_CLOUD_PHONE = "CloudPhone";
    public static final String CALL_TYPE_CLOUD_GAME = "CloudGame";
    //初始化参数
    private boolean initialized = false;//初始化完成
    /**
     * Set only from the "sdkCallback" init parameter and cleared by `release`; every listener
     * handler checks it for null because engine events can still arrive after that.
     */
    private BgsSdkCallback callback;
    // 必填 serverToken
    private String serverToken;
    // 必填 用户的唯一表示标识
    private String uuid;
    // 非必填 业务标识
    private int businessType = 0;
    // 云游戏必填 onlineTime
    private int onlineTime;
    // 必填 appid
    private int appId;
    // 非必填 实例code
    private String instanceCode;
    // 非必填 apiLevel，默认2
    private int apiLevel = 2;
    // 非必填 是否使用SSL，默认否
    private boolean useSSL;
    // 非必填 是否使用软解。默认是硬解
    private boolean useSWDecode;
    // 非必填 无数据返回超时时间，默认是30
    private int noVideoDataTimeout = 30;
    // 游戏画面是否旋转
    private boolean gameScreenRotate;
    // 是否自动切换硬解/软解播放模式，默认不切换
    private boolean autoSwitchDecodeMode;
    // 是否强制竖屏
    private boolean forcePortrait;
    // 默认旋转，1启用，0不启用
    private int defaultRotation = 0;
    // 是否使用SDK采集视频
    private boolean useSdkCollectVideo;
    // 是否使用SDK采集音频
    private boolean useSdkCollectAudio;
    // 自定义日志追踪标识
    private String logSource;
    // 非必填 是否自动控制画质，1开启，0关闭
    private int autoControlQuality = 0;
    // 非必填 前台无操作超时时间
    private int foregroundTimeOut = 0;
    // 非必填 后台无操作超时时间
    private int backgroundTimeOut = 0;
    // 必填 视频参数-宽
    private int width = 720;
    // 必填 视频参数-高
    private int height = 1280;
    // 必填 视频参数-比特率
    private int bitrate = 4096;
    // 必填 视频参数-帧速率
    private int fps = 30;
    // 必填 View 云服务器渲染显示的view
    private SdkView sdkView;
    // 必填 Activity
    private Activity activity;
    // 获取启动参数的地址
    private String openApiHost = "https://platform.cloudplay.example";
    // 启动参数相对路径
    private String connectUrl = "/sdk/instance/connect";
    // 包名
    private String packageName;
    // 强制编码类型，默认-1
    private int forceEncodeType = -1;
    // 传输模式，默认-1
    private int protocolMode = -1;
    /**
     * Holds the first problem that `recordInitMessage` saw since the last `applyInitParams` call;
     * later messages are only logged.
     */
    private String initErrorMessage;
    // 自动控制画质时使用的档位
    private SWPlayInfo.VideoLevel[] videoLevels;

    //引擎库
    private PlayMCISdkManagerV2 playerManager;

    /**
     * Set true just before `play()` in `handleConnectResponse`, and read by `release`, so END_PLAY
     * is reported at most once per started session.
     */
    private boolean playing = false;

    /**
     * 构造
     */
    public BgsSdk(Activity activity) {
        // The engine manager is created here and nowhere else, so `getVersion` and similar getters
        // work before init, and a released instance cannot play again; a new `BgsSdk` is needed.
        this.activity = activity;
        CommonUtils.setAllowDefaultVideoLevels(false);
        playerManager = new PlayMCISdkManagerV2(activity);
    }

    /**
     * 获取当前SDK内核的版本
     */
    public String getVersion() {
        // Returns null once `release` has cleared the manager.
        if (playerManager != null) {
            return playerManager.getVersion();
        }
        return null;
    }

    /**
     * 获取协议类型
     */
    public String getProtocolType() {
        if (playerManager != null) {
            return playerManager.getProtocolType();
        }
        return null;
    }

    /**
     * 获取当前云端容器的padCode
     */
    public String getPadCode() {
        if (playerManager != null) {
            return playerManager.getPadCode();
        }
        return null;
    }

    /**
     * 数据源回调
     */
    private PlayCallbackAdapter dataSourceListener = new PlayCallbackAdapter() {

        // Each engine callback below is mapped one-to-one onto a `BgsSdkCallback` method whose
        // name often differs from the engine event; the mapping is by position and must be kept
        // when either side changes. This first one reports a successful connection.
        @Override
        public void onStart() {
            if (callback != null) {
                callback.onConnectSuccess();
            }
        }

        @Override
        public void onNamedEvent(int type, String key, String value) {
            if (callback != null) {
                callback.onTransparentMsgFail(type, key, value);
            }
        }

        @Override
        public void onStatusText(String content) {
            if (callback != null) {
                callback.onPlayInfo(content);
                // `onPlayInfo` has already received the raw text; a JSON "delayTime" is then fed
                // to the manager's network delay check, and text that is not JSON only prints a
                // stack trace.
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.has("delayTime")) {
                        int delay = object.getInt("delayTime");
                        if (playerManager != null) {
                            playerManager.check2TestNetworkDelay(delay);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTextDetail(String content) {
            if (callback != null) {
                callback.onRequestPermission(content);
            }
        }

        @Override
        public void onBufferUpdated(int msg, int cmd) {
            if (callback != null) {
                callback.onVideoSizeChanged(msg, cmd);
            }
        }

        @Override
        public void onFrame(int type) {
            if (callback != null) {
                callback.onDecodeVideoType(type);
            }
        }

        @Override
        public void onLevel(int resultCode) {
            if (callback != null) {
                // Code 20003 is surfaced as a connect failure with a fixed message; every other
                // code is reported as a disconnect.
                if (resultCode == 20003) {
                    callback.onConnectFail(resultCode, "device info parse fail");
                } else {
                    callback.onDisconnected(resultCode);
                }
            }
            // Runs even without a callback: 10006 tears the session down, and because `release`
            // calls `onStopped` before clearing the callback, a listener sees `onDisconnected` and
            // then `onStopped`.
            if (10006 == resultCode) {
                release();
            }
        }

        @Override
        public void onCodeChanged(int type) {
            if (callback != null) {
                callback.onReconnecting(type);
            }
        }

        @Override
        public void onRate(int rotation) {
            if (callback != null) {
                callback.onScreenRotation(rotation);
            }
        }

        @Override
        public void onMode(int mode) {
            if (callback != null) {
                callback.onStreamingProtocol(mode);
            }
        }

        @Override
        public void onToggle(boolean isClose, int resultCode) {
            // 只转发与当前传输方式一致的断开消息
            if (callback != null) {
                // The condition is equivalent to isClose == isUseWebRtc(); for example, with
                // WebRTC in use a toggle with isClose false is dropped, while release on 10006
                // below still happens.
                if ((PlaySdkManager.isUseWebRtc() && isClose) ||
                        (!PlaySdkManager.isUseWebRtc() && !isClose)) {
                    callback.onDisconnected(resultCode);
                }
            }
            if (10006 == resultCode) {
                release();
            }
        }

        @Override
        public void onBufferChanged(PlayListeners localCodecPlay, int width, int height) {
            if (callback != null) {
                callback.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onTextEvent(String content) {
            if (callback != null) {
                callback.onTelphoneCall(content);
            }
        }

        @Override
        public void onPairChanged(int width, int height) {
            if (callback != null) {
                callback.onControlVideo(width, height);
            }
        }

        @Override
        public void onNamedText(String content) {
            if (callback != null) {
                callback.onOutputClipper(content);
            }
        }

        @Override
        public void onInfoPair(int type, String key, String value) {
            if (callback != null) {
                callback.onTransparentMsg(type, key, value);
            }
        }

        @Override
        public void onMessage(int type, int sensor, String content) {
            if (callback != null) {
                callback.onSensorInput(type, sensor, content);
            }
        }

        @Override
        public void onTimestamp(int threadId, long currentTimeMillis) {
            if (callback != null) {
                // threadId 1 maps to disconnect code 20005; any other value maps to 20004.
                int errorCode = (threadId == 1) ? 20005 : 20004;
                callback.onDisconnected(errorCode);
            }
        }

        @Override
        public void onSizeChanged(PlayListeners localCodecPlay, int w, int h) {
            // On the first rendered frame the WebRTC view is made visible, and when WebRTC is in
            // use the configured frame width is reset to 0 before the size is reported.
            if (playerManager != null) {
                playerManager.setWebRtcViewVisible();
                if (PlaySdkManager.isUseWebRtc()) {
                    PlayConfig.setFrameWidth(0);
                }
            }
            if (callback != null) {
                callback.onRenderedFirstFrame(w, h);
            }
        }

        @Override
        public void onStateChanged(PlayListeners localCodecPlay, int playState) {
            if (callback != null) {
                callback.onScreenRotation(playState);
            }
        }

        @Override
        public void onDataReceived(String uuid, byte[] bytes) {
            if (callback != null) {
                callback.onGameScreenshots(uuid, bytes);
            }
        }

        @Override
        public void onScaleChanged(float ratio) {
            if (callback != null) {
                callback.onOutputBright(ratio);
            }
        }

        @Override
        public void onFileEvent(String content, String path, int status) {
            if (callback != null) {
                callback.onGameVideo(content, path, status);
            }
        }

        @Override
        public void onSizeReceived(int type, int state) {
            if (callback != null) {
                callback.onCloudAppEvent(type, state);
            }
        }

        @Override
        public void onError(PlayListeners localCodecPlay, int type, String message) {
            // Errors reuse `onLevel`, so type 20003 becomes a connect failure, 10006 also
            // releases, and the message text is not forwarded.
            onLevel(type);
        }

        @Override
        public void onInfo(int type, String message) {
            if (callback != null) {
                callback.onCloudNotify(type, message);
            }
        }
    };

    /**
     * Only the first message is kept for `initErrorMessage`; every message is still logged.
     */
    private void recordInitMessage(String message) {
        if (TextUtils.isEmpty(initErrorMessage)) {
            initErrorMessage = message;
        }
        Log.w("BgsSdk", "init " + message);
    }

    /**
     * Order matters here. The callback is read first so that later failures can be reported.
     * Required values (uuid, game-only onlineTime and appId, width, height, bitrate, fps, sdkView)
     * end the call with `onInitFail` and a code, leaving `initialized` unchanged. Optional values
     * only record a message and keep their previous or default value. A null map fails at the uuid
     * check with 330102. `initialized` is only ever set true here, never cleared.
     */
    protected void applyInitParams(String callType, HashMap params) {
        initErrorMessage = null;
        HashMap pendingParams = params;
        String errorMessage;
        // If the key is missing, the callback from an earlier init or null stays in place.
        if (pendingParams != null && pendingParams.containsKey("sdkCallback")) {
            if (pendingParams.get("sdkCallback") instanceof BgsSdkCallback) {
                callback = (BgsSdkCallback) pendingParams.get("sdkCallback");
            } else {
                recordInitMessage("sdkCallback param type is not BgsSdkCallback.");
            }
        }
        //uuid
        uuid = null;
        // uuid was just reset to null, so a missing key fails the emptiness check below instead of
        // reusing a previous uuid.
        if (pendingParams != null && pendingParams.containsKey("uuid")) {
            if (pendingParams.get("uuid") instanceof String) {
                uuid = (String) pendingParams.get("uuid");
            } else {
                recordInitMessage("uuid param type is not String.");
                if (callback != null) {
                    callback.onInitFail(330102, "uuid param type is not String.");
                }
                return;
            }
        }
        // Accepted lengths are 1 to 64; a 65-character uuid fails with 330102.
        if (TextUtils.isEmpty(uuid) || uuid.length() > 64) {
            recordInitMessage("uuid param value is empty or length greater than 64.");
            if (callback != null) {
                callback.onInitFail(330102, "uuid param value is empty or length greater than 64.");
            }
            return;
        }
        // The uuid is handed to `CommonUtils` before the call-type-specific checks, even if a
        // later check fails.
        CommonUtils.setUUID(uuid, true);
        // Only CloudGame requires onlineTime and appId; for CloudPhone they keep whatever values
        // they already held.
        if (CALL_TYPE_CLOUD_GAME.equals(callType)) {
            //onlineTime
            if (pendingParams != null && pendingParams.containsKey("onlineTime")) {
                if (pendingParams.get("onlineTime") instanceof Integer) {
                    onlineTime = (Integer) pendingParams.get("onlineTime");
                } else {
                    recordInitMessage("onlineTime param type is not int.");
                    if (callback != null) {
                        callback.onInitFail(330104, "onlineTime param type is not int.");
                    }
                    return;
                }
            }
            // onlineTime is not reset per call, so a missing key reuses an earlier value; on a
            // fresh instance it is 0 and fails with 330104.
            if (onlineTime < 1) {
                recordInitMessage("onlineTime param value is not greater than 0.");
                if (callback != null) {
                    callback.onInitFail(330104, "onlineTime param value is not greater than 0.");
                }
                return;
            }

            //appId
            if (pendingParams != null && pendingParams.containsKey("appId")) {
                if (pendingParams.get("appId") instanceof Integer) {
                    appId = (Integer) pendingParams.get("appId");
                } else {
                    recordInitMessage("appId param type is not int.");
                    if (callback != null) {
                        callback.onInitFail(330105, "appId param type is not int.");
                    }
                    return;
                }
            }
            // appId must be positive; `createClientToken` stores -1 here for CloudPhone, so a
            // later game init without "appId" fails with 330105.
            if (appId <= 0) {
                recordInitMessage("appId param value is not greater than 0.");
                if (callback != null) {
                    callback.onInitFail(330105, "appId param value is not greater than 0.");
                }
                return;
            }
        }

        //width
        if (pendingParams != null && pendingParams.containsKey("width")) {
            if (pendingParams.get("width") instanceof Integer) {
                width = (Integer) pendingParams.get("width");
                // A negative width is reset to 720 but still fails init; zero is accepted.
                if (width < 0) {
                    errorMessage = "width param value " + width + " is less than 0.";
                    width = 720;
                } else {
                    errorMessage = null;
                }
            } else {
                errorMessage = "width param type is not int.";
            }
        } else {
            // Unlike the optional values below, an absent width key is an error; height, bitrate
            // and fps follow the same pattern with their own codes and defaults.
            errorMessage = "width param is null.";
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            recordInitMessage(errorMessage);
            if (callback != null) {
                callback.onInitFail(330106, errorMessage);
            }
            return;
        }

        //height
        if (pendingParams != null && pendingParams.containsKey("height")) {
            if (pendingParams.get("height") instanceof Integer) {
                height = (Integer) pendingParams.get("height");
                if (height < 0) {
                    errorMessage = "height param value " + height + " is less than 0.";
                    height = 1280;
                } else {
                    errorMessage = null;
                }
            } else {
                errorMessage = "height param type is not int.";
            }
        } else {
            errorMessage = "height param is null.";
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            recordInitMessage(errorMessage);
            if (callback != null) {
                callback.onInitFail(330107, errorMessage);
            }
            return;
        }

        //bitrate
        if (pendingParams != null && pendingParams.containsKey("bitrate")) {
            if (pendingParams.get("bitrate") instanceof Integer) {
                bitrate = (Integer) pendingParams.get("bitrate");
                if (bitrate < 0) {
                    errorMessage = "bitrate param value " + bitrate + " is less than 0.";
                    bitrate = 4096;
                } else {
                    errorMessage = null;
                }
            } else {
                errorMessage = "bitrate param type is not int.";
            }
        } else {
            errorMessage = "bitrate param is null.";
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            recordInitMessage(errorMessage);
            if (callback != null) {
                callback.onInitFail(330108, errorMessage);
            }
            return;
        }

        //fps
        if (pendingParams != null && pendingParams.containsKey("fps")) {
            if (pendingParams.get("fps") instanceof Integer) {
                fps = (Integer) pendingParams.get("fps");
                // Accepted range is 0 to 120 inclusive; 121 resets fps to 30 and produces an
                // error.
                if (fps < 0 || fps > 120) {
                    errorMessage = "fps param value " + fps + " is less than 0 or greater than 120.";
                    fps = 30;
                } else {
                    errorMessage = null;
                }
            } else {
                errorMessage = "fps param type is not int.";
            }
        } else {
            errorMessage = "fps param is null.";
        }
        // 仅在有回调时中止初始化
        if (!TextUtils.isEmpty(errorMessage)) {
            // This error is not passed to `recordInitMessage`. Without a callback, init goes on
            // with fps at 30 after an out-of-range value, or at its previous value for a missing
            // or mistyped key.
            if (callback != null) {
                callback.onInitFail(330109, errorMessage);
                return;
            }
        }

        //sdkView
        sdkView = null;
        // sdkView was cleared just before, so each init must supply it again.
        if (pendingParams != null && pendingParams.containsKey("sdkView")) {
            if (pendingParams.get("sdkView") instanceof SdkView) {
                sdkView = (SdkView) pendingParams.get("sdkView");
            } else {
                recordInitMessage("sdkView param type is not SdkView.");
                if (callback != null) {
                    callback.onInitFail(330103, "sdkView param type is not SdkView.");
                }
                return;
            }
        }
        // Both a missing key and a null value end init with 330103.
        if (sdkView == null) {
            recordInitMessage("sdkView param value is null.");
            if (callback != null) {
                callback.onInitFail(330103, "sdkView param value is null.");
            }
            return;
        }

        //可选参数
        if (pendingParams != null && pendingParams.containsKey("instanceCode")) {
            // From here on, every parameter is optional: a wrong type or bad value only records a
            // message, and init still succeeds.
            if (pendingParams.get("instanceCode") instanceof String) {
                instanceCode = (String) pendingParams.get("instanceCode");
                // An empty instanceCode is kept as set; `requestConnect` leaves it out of the
                // request body when empty.
                if (TextUtils.isEmpty(instanceCode)) {
                    recordInitMessage("instanceCode param type is null.");
                }
            } else {
                recordInitMessage("instanceCode param type is not String.");
            }
        }


        if (pendingParams != null && pendingParams.containsKey("apiLevel")) {
            if (pendingParams.get("apiLevel") instanceof Integer) {
                apiLevel = (Integer) pendingParams.get("apiLevel");
                // Zero or negative apiLevel falls back to 2.
                if (apiLevel <= 0) {
                    recordInitMessage("setParams apiLevel param value " + apiLevel + " is not greater 0.");
                    apiLevel = 2;
                }
            } else {
                recordInitMessage("apiLevel param type is not int.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("businessType")) {
            if (pendingParams.get("businessType") instanceof Integer) {
                businessType = (Integer) pendingParams.get("businessType");
                if (businessType < 0) {
                    recordInitMessage("businessType param value " + businessType + " is less than 0.");
                    businessType = 0;
                }
            } else {
                recordInitMessage("businessType param type is not int.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("useSSL")) {
            if (pendingParams.get("useSSL") instanceof Boolean) {
                useSSL = (Boolean) pendingParams.get("useSSL");
            } else {
                recordInitMessage("useSSL param type is not Boolean.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("useSWDecode")) {
            if (pendingParams.get("useSWDecode") instanceof Boolean) {
                useSWDecode = (Boolean) pendingParams.get("useSWDecode");
            } else {
                recordInitMessage("useSWDecode param type is not Boolean.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("noVideoDataTimeout")) {
            if (pendingParams.get("noVideoDataTimeout") instanceof Integer) {
                // A negative value is rejected without assignment, so noVideoDataTimeout keeps its
                // previous value, 30 by default.
                if ((Integer) pendingParams.get("noVideoDataTimeout") < 0) {
                    recordInitMessage("noVideoDataTimeout param value is less than 0.");
                } else {
                    noVideoDataTimeout = (Integer) pendingParams.get("noVideoDataTimeout");
                }
            } else {
                recordInitMessage("noVideoDataTimeout param type is not int.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("gameScreenRotate")) {
            if (pendingParams.get("gameScreenRotate") instanceof Boolean) {
                gameScreenRotate = (Boolean) pendingParams.get("gameScreenRotate");
            } else {
                recordInitMessage("gameScreenRotate param type is not Boolean.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("autoSwitchDecodeMode")) {
            if (pendingParams.get("autoSwitchDecodeMode") instanceof Boolean) {
                autoSwitchDecodeMode = (Boolean) pendingParams.get("autoSwitchDecodeMode");
            } else {
                recordInitMessage("autoSwitchDecodeMode param type is not Boolean.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("forcePortrait")) {
            if (pendingParams.get("forcePortrait") instanceof Boolean) {
                forcePortrait = (Boolean) pendingParams.get("forcePortrait");
            } else {
                recordInitMessage("forcePortrait param type is not Boolean.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("defaultRotation")) {
            if (pendingParams.get("defaultRotation") instanceof Boolean) {
                // The Boolean is stored as 1 or 0 because the engine setter takes an int.
                defaultRotation = (Boolean) pendingParams.get("defaultRotation") ? 1 : 0;
            } else {
                recordInitMessage("defaultRotation param type is not Boolean.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("useSdkCollectVideo")) {
            if (pendingParams.get("useSdkCollectVideo") instanceof Boolean) {
                useSdkCollectVideo = (Boolean) pendingParams.get("useSdkCollectVideo");
            } else {
                recordInitMessage("useSdkCollectVideo param type is not Boolean.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("useSdkCollectAudio")) {
            if (pendingParams.get("useSdkCollectAudio") instanceof Boolean) {
                useSdkCollectAudio = (Boolean) pendingParams.get("useSdkCollectAudio");
            } else {
                recordInitMessage("useSdkCollectAudio param type is not Boolean.");
            }
        }
        if (pendingParams != null && pendingParams.containsKey("logSource")) {
            if (pendingParams.get("logSource") instanceof String) {
                logSource = (String) pendingParams.get("logSource");
                // Accepted lengths are 1 to 64; otherwise logSource is cleared and no custom log
                // header is set.
                if (TextUtils.isEmpty(logSource) || logSource.length() > 64) {
                    recordInitMessage("logSource param value is empty or length greater than 64.");
                    logSource = null;
                }
            } else {
                recordInitMessage("logSource param type is not String.");
            }
        }
        //autoControlQuality = 1 时解析videoLevels
        if (pendingParams != null && pendingParams.containsKey("autoControlQuality")) {
            if (pendingParams.get("autoControlQuality") instanceof Boolean) {
                autoControlQuality = (Boolean) pendingParams.get("autoControlQuality") ? 1 : 0;
                if (autoControlQuality == 1) {
                    // The parser returns either an error String or a VideoLevel array; any other
                    // result counts as failure.
                    Object videoLevels = VideoLevelParser.parse(pendingParams);

                    // A parse failure only records a message; autoControlQuality stays 1 while
                    // videoLevels keeps its previous value, which is null after `release`.
                    if (videoLevels instanceof String) {
                        errorMessage = (String) videoLevels;
                    } else if (videoLevels instanceof SWPlayInfo.VideoLevel[]) {
                        this.videoLevels = (SWPlayInfo.VideoLevel[]) videoLevels;
                        errorMessage = null;
                    } else {
                        errorMessage = "parse videoLevels failed!";
                    }

                    if (!TextUtils.isEmpty(errorMessage)) {
                        recordInitMessage(errorMessage);
                    }
                }
            } else {
                recordInitMessage("autoControlQuality param type is not Boolean.");
            }
        }

        if (pendingParams != null && pendingParams.containsKey("foregroundTimeOut")) {
            if (pendingParams.get("foregroundTimeOut") instanceof Integer) {
                foregroundTimeOut = (Integer) pendingParams.get("foregroundTimeOut");
                if (foregroundTimeOut < 0) {
                    recordInitMessage("foregroundTimeOut param value " + foregroundTimeOut + " is less than 0.");
                    foregroundTimeOut = 0;
                }
            } else {
                recordInitMessage("foregroundTimeOut param type is not int.");
            }
        }

        if (pendingParams != null && pendingParams.containsKey("backgroundTimeOut")) {
            if (pendingParams.get("backgroundTimeOut") instanceof Integer) {
                backgroundTimeOut = (Integer) pendingParams.get("backgroundTimeOut");
                if (backgroundTimeOut < 0) {
                    recordInitMessage("backgroundTimeOut param value " + backgroundTimeOut + " is less than 0.");
                    backgroundTimeOut = 0;
                }
            } else {
                recordInitMessage("backgroundTimeOut param type is not int.");
            }
        }

        if (pendingParams != null && pendingParams.containsKey("forceEncodeType")) {
            if (pendingParams.get("forceEncodeType") instanceof Integer) {
                forceEncodeType = (Integer) pendingParams.get("forceEncodeType");
            } else {
                recordInitMessage("forceEncodeType param type is not int.");
            }
        }

        if (pendingParams != null && pendingParams.containsKey("protocolMode")) {
            if (pendingParams.get("protocolMode") instanceof Integer) {
                protocolMode = (Integer) pendingParams.get("protocolMode");
            } else {
                recordInitMessage("protocolMode param type is not int.");
            }
        }

        // An empty host falls back to the built-in default, while a non-String value keeps the
        // current host.
        if (pendingParams != null && pendingParams.containsKey("openApiHost")) {
            if (pendingParams.get("openApiHost") instanceof String) {
                openApiHost = (String) pendingParams.get("openApiHost");
                if (TextUtils.isEmpty(openApiHost)) {
                    recordInitMessage("openApiHost param value is empty.");
                    openApiHost = "https://platform.cloudplay.example";
                }
            } else {
                recordInitMessage("openApiHost param type is not String.");
            }
        }

        if (pendingParams != null && pendingParams.containsKey("connectUrl")) {
            if (pendingParams.get("connectUrl") instanceof String) {
                connectUrl = (String) pendingParams.get("connectUrl");
                if (TextUtils.isEmpty(connectUrl)) {
                    recordInitMessage("connectUrl param value is empty.");
                    connectUrl = "/sdk/instance/connect";
                }
            } else {
                recordInitMessage("connectUrl param type is not String.");
            }
        }

        // 包名
        packageName = null;
        // packageName is reset on every init; an empty string is kept and passed to `setParams` as
        // is.
        if (pendingParams != null && pendingParams.containsKey("packageName")) {
            if (pendingParams.get("packageName") instanceof String) {
                packageName = (String) pendingParams.get("packageName");
                if (TextUtils.isEmpty(packageName)) {
                    recordInitMessage("packageName param value is empty.");
                }
            } else {
                recordInitMessage("packageName param type is not String.");
            }
        }
        //初始化成功
        Log.w("BgsSdk", "init success.");
        // Reached only after every required check passed; the callback hears `onInitSuccess` even
        // when optional values recorded messages.
        initialized = true;
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    /**
     * 启动容器
     *
     * @param serverToken 服务端返回的token
     */
    public void startGame(String serverToken) {
        startWithServerToken(CALL_TYPE_CLOUD_GAME, serverToken);
    }

    public void startPhone(String serverToken) {
        startWithServerToken(CALL_TYPE_CLOUD_PHONE, serverToken);
    }

    /**
     * The token is checked before initialization, so a short token reports 330101 even if init
     * never ran.
     */
    protected void startWithServerToken(String callType, String token) {
        // Tokens must have at least 32 characters, which also guarantees that the substring call
        // below cannot throw.
        if (TextUtils.isEmpty(token) || token.length() < 32) {
            Log.e("BgsSdk", "serverToken param value is empty or too short.");
            if (callback != null) {
                callback.onConnectFail(330101, "serverToken param value is empty or too short.");
            }
            StatReporter.reportError(330101, "serverToken param value is empty or too short.");
            return;
        }

        // The token and session info are stored before the init check, so they persist even when
        // start fails with 330202.
        this.serverToken = token;

        PlaySessionInfo.setServerToken(token);
        // The session id is the token with its first 32 characters dropped; tokens shorter than
        // 32 characters are rejected above.
        PlaySessionInfo.setSessionId(token.substring(32));
        // With a 40-character token the session id is its last 8 characters; only after that is
        // the init state checked.
        if (initialized) {
            requestConnect(callType);
        } else {
            Log.e("BgsSdk", "please call init before start.");
            if (callback != null) {
                callback.onConnectFail(330202, "please call init before start.");
            }
            StatReporter.reportError(330202, "please call init before start.");
        }
    }

    /**
     * Client Token 配置
     */
    protected String createClientToken(String callType) {
        // Uses the same 330202 code as a start before init and returns null instead of a token.
        if (!initialized) {
            Log.e("BgsSdk", "please call init before getClientToken.");
            if (callback != null) {
                callback.onConnectFail(330202, "please call init before getClientToken.");
            }
            StatReporter.reportError(330202, "please call init before getClientToken.");
            return null;
        }

        // For CloudPhone the appId field itself becomes -1 and stays so for later calls on this
        // instance.
        if (CALL_TYPE_CLOUD_PHONE.equals(callType)) {
            appId = -1;
        }
        //构造
        String clientToken = ClientUtils.createClientToken(appId);
        // The token and appId are recorded in `PlaySessionInfo` for stat reporting.
        PlaySessionInfo.setClientToken(clientToken);
        PlaySessionInfo.setAppId(appId);
        return clientToken;
    }

    /**
     * Always uses the game type, so the stored appId is left unchanged.
     */
    public String getClientToken() {
        return createClientToken(CALL_TYPE_CLOUD_GAME);
    }

    /**
     * Game and phone stop share one teardown.
     */
    public void stopGame() {
        release();
    }


    public void stopPhone() {
        release();
    }

    /**
     * Teardown order: stop the engine, notify `onStopped` while the callback still exists, then
     * clear references so that every later call becomes a no-op.
     */
    protected void release() {
        if (playerManager != null) {
            playerManager.stop();
        }
        // Calling release twice notifies only once, because the callback is null after the first
        // call.
        if (callback != null) {
            callback.onStopped();
        }
        // Clearing `playerManager` also makes a connect response that is still in flight return
        // early in `handleConnectResponse`.
        videoLevels = null;
        callback = null;
        playerManager = null;
        activity = null;
        // END_PLAY with an end time is only reported for a session that reached `play()`.
        if (playing) {
            PlaySessionInfo.setEndTime(System.currentTimeMillis());
            StatReporter.reportStat("END_PLAY");
            playing = false;
        }
    }

    /**
     * Static setup before any instance: sets the stat error URL, clears the scene type and passes
     * the map on to the engine manager.
     */
    public static void preLoad(Application application, HashMap pendingParams) {
        StatReporter.setErrorBaseUrl(getStatUrl());
        // The caller's map is modified: "isReport" is added as true when absent, and a null map is
        // passed through unchanged.
        if (pendingParams != null && !pendingParams.containsKey("isReport")) {
            //默认上报
            pendingParams.put("isReport", true);
        }
        StatReporter.setSceneType(null);
        PlayMCISdkManagerV2.preLoad(application, pendingParams);
    }

    /**
     * The stat scene type is set before validation, so init failures are reported under this
     * scene.
     */
    public void initPhone(HashMap pendingParams) {
        StatReporter.setSceneType("CLOUD_PHONE");
        applyInitParams(CALL_TYPE_CLOUD_PHONE, pendingParams);
    }

    public void initGame(HashMap<String, Object> pendingParams) {
        StatReporter.setSceneType("CLOUD_APP");
        applyInitParams(CALL_TYPE_CLOUD_GAME, pendingParams);
    }

    /**
     * Flow: an empty or non-JSON response, or a nonzero "code", reports 330201 and stops.
     * Otherwise the engine is configured, `setParams` is given the raw response, and on success
     * playback starts.
     */
    private void handleConnectResponse(String response) {
        String error;
        // An empty body reports 330201 to the callback and to stats without touching the engine.
        if (TextUtils.isEmpty(response)) {
            if (callback != null) {
                callback.onConnectFail(330201, "connectFail");
            }
            StatReporter.reportError(330201, "connect response is empty");
            return;
        }
        try {
            JSONObject resultObject = new JSONObject(response);
            // A missing "code" gives the error "connectFail"; a nonzero code concatenates code and
            // "msg", so code 5 with msg "x" gives "5x", and without "msg" the code alone is used
            // as text.
            if (!resultObject.has("code")) {
                error = "connectFail";
            } else if (resultObject.getInt("code") != 0) {
                error = resultObject.has("msg") ?
                        resultObject.getInt("code") + resultObject.getString("msg") :
                        resultObject.getString("code");
            } else {
                error = null;
            }

            if (!TextUtils.isEmpty(error)) {
                if (callback != null) {
                    callback.onConnectFail(330201, error);
                }
                StatReporter.reportError(330201, response);
                return;
            }
        } catch (JSONException e) {
            // A parse failure reports the raw response text to stats.
            if (callback != null) {
                callback.onConnectFail(330201, "connectFail");
            }
            StatReporter.reportError(330201, response);
            e.printStackTrace();
            return;
        }

        // The manager is null after `release`, so a response arriving after stop is dropped.
        if (playerManager == null) {
            return;
        }


        //设置无数据回调超时时间
        playerManager.setNoVideoDataTimeout(noVideoDataTimeout);
        //游戏画面旋转及自动切换硬解/软解播放模式
        playerManager.setGameScreenRotate(gameScreenRotate);
        // Every setter up to `setProtrolMode` must run before `setParams`, which receives the
        // connect response and starts the stream setup.
        playerManager.autoSwitchDecodeMode(autoSwitchDecodeMode);
        //是否启动横竖屏适配
        playerManager.setForcePortrait(forcePortrait);
        //默认旋转设置
        playerManager.setDefaultRotation(defaultRotation);
        //是否启用 SDK 采集音频
        playerManager.setUseSdkCollectAudio(useSdkCollectAudio);
        // 是否启用 SDK 采集视频
        playerManager.setUseSdkCollectVideo(useSdkCollectVideo);
        //设置一个自定义日志头
        if (!TextUtils.isEmpty(logSource)) {
            PlaySdkManager.setUpLogSource(logSource);
        }
        // The same listener is installed here and again passed to `setParams`.
        playerManager.setSWDataSourceListener(dataSourceListener);

        //设置流分辨率
        playerManager.setStreamConfig(width, height, bitrate, fps);
        //设置强制类型
        playerManager.setForceUseEncodeType(forceEncodeType);
        // forceEncodeType and protocolMode default to -1 unless init supplied them.
        playerManager.setProtrolMode(protocolMode);
        //设置参数，开始连接流
        int errorCode = playerManager.setParams(
                response, useSWDecode, packageName, apiLevel, useSSL ? 1 : 0,
                sdkView, dataSourceListener);
        // Any nonzero result ends the start; businessType, quality, timeouts and video levels
        // below are set only after `setParams` succeeds.
        if (errorCode != 0) {
            // Result -2 returns silently; any other failure logs, reports 330201 and sends a
            // synthetic `onToggle(false, 330201)`, which reaches `onDisconnected` only when WebRTC
            // is not in use.
            if (-2 != errorCode) {
                Log.e("BgsSdk", errorCode + " : connectFail.");
                if (callback != null && errorCode != -2) {
                    callback.onConnectFail(330201, "connectFail.");
                }
                SWLog.b("BgsSdk", "playCloudPhone error:" + errorCode + ", content:" + response);
                StatReporter.reportError(330201, "setParams error");
                if (dataSourceListener != null) {
                    dataSourceListener.onToggle(false, 330201);
                }
            }
            return;
        }

        // These settings need the stream already set up by `setParams`.
        playerManager.setBusinessType(businessType);
        playerManager.setAutoControlVideoQuality(autoControlQuality);
        playerManager.setNoOpsTimeOut(foregroundTimeOut, backgroundTimeOut);
        playerManager.setVideoLevels(videoLevels);
        // The start time and `playing` are recorded before START_PLAY so that `release` can later
        // report END_PLAY with a matching end time.
        PlaySessionInfo.setStartTime(System.currentTimeMillis());
        playing = true;
        StatReporter.reportStat("START_PLAY");
        StatReporter.reportH265Support();
        playerManager.play();
    }

    /**
     * 请求Open API远程获连接信息
     */
    private void requestConnect(String callType) {
        // Builds a JSON body for the call type, encodes it with the server token, wraps it as
        // {"p": encoded}, and posts it to the host plus connect path with serverToken, auth_ver
        // and a millisecond nonce as query parameters.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();

            jsonObject.put("uuid", uuid);
            // The game body carries uuid, onlineTime, appId, an optional instanceCode and the
            // client IP; the phone body carries uuid, a client token and the server token in a
            // one-element array.
            if (CALL_TYPE_CLOUD_GAME.equals(callType)) {//CloudGame
                jsonObject.put("onlineTime", onlineTime);
                jsonObject.put("appId", appId);
                if (!TextUtils.isEmpty(instanceCode)) {
                    jsonObject.put("instanceCode", instanceCode);
                }
                if (activity != null) {
                    jsonObject.put("clientIP", ClientUtils.getClientIp(activity.getApplicationContext()));
                }
            } else {//CloudPhone
                // `createClientToken` also sets appId to -1 and records the token; if init had not
                // run it returns null and reports 330202.
                jsonObject.put("clientToken", createClientToken(callType));
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(serverToken);
                jsonObject.put("serverTokens", jsonArray);
            }

            // An empty encoding result fails the connect with 330201 before any network call.
            String paramData = PayloadEncoder.encodeWithKey(serverToken, jsonObject.toString());
            if (TextUtils.isEmpty(paramData)) {
                if (callback != null) {
                    callback.onConnectFail(330201, "connectFail");
                }
                StatReporter.reportError(330201, "connectEncodeFail");
                return;
            }

            dataObject.put("p", paramData);

            StringBuilder urlBuilder = new StringBuilder(openApiHost);
            // Only the default path is swapped to the phone path, and the field is overwritten, so
            // the swap persists for later starts on this instance.
            if (CALL_TYPE_CLOUD_PHONE.equals(callType) && "/sdk/instance/connect".equals(connectUrl)) {
                connectUrl = "/sdk/instance/cloud-phone-connect";
            }
            urlBuilder.append(connectUrl);

            urlBuilder.append("?serverToken=" + serverToken);
            urlBuilder.append("&auth_ver=3");
            urlBuilder.append("&nonce=" + System.currentTimeMillis());

            // A transport code of 0 passes the body on for parsing; any other code reports the raw
            // response text as the failure message.
            SWHttp.saasConnectRequest(urlBuilder.toString(), dataObject.toString(), 15000, new SWHttp.OnResponseListener() {
                @Override
                public void onResponse(int code, String response) {
                    if (code == 0) {
                        handleConnectResponse(response);
                    } else {
                        if (callback != null) {
                            callback.onConnectFail(330201, response);
                        }
                        StatReporter.reportError(330201, code + ":" + response);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onConnectFail(330201, "connectFail");
            }
            SWLog.b("BgsSdk", "bindCloudPhone Exception:" + e.getMessage());
            StatReporter.reportError(330201, e.getMessage());
        }
    }

    /**
     * `pause` and `resume` also require a completed init; the other forwarders check only the
     * manager.
     */
    public void pause() {
        if (initialized && playerManager != null) {
            playerManager.pause();
        }
    }

    public void resume() {
        if (initialized && playerManager != null) {
            playerManager.resume();
        }
    }

    /**
     * Forwards even before init, as long as the manager has not been released.
     */
    public void reConnect() {
        if (playerManager != null) {
            playerManager.reConnect();
        }
    }

    public void setExtraData(int defaultBuffer, String maxBuffer) {
        if (playerManager != null) {
            playerManager.setExtraData(defaultBuffer, maxBuffer);
        }
    }

    public void sendKeyEvent(final int key, final int code) {
        if (playerManager != null) {
            playerManager.sendKeyEvent(key, code);
        }
    }

    public void sendInputString(byte[] text) {
        if (playerManager != null) {
            playerManager.sendInputString(text);
        }
    }

    public void copyToRemote(byte[] input) {
        if (playerManager != null) {
            playerManager.copyToRemote(input);
        }
    }

    public void openMic() {
        if (playerManager != null) {
            playerManager.openMic();
        }
    }

    public void openCamera() {
        if (playerManager != null) {
            playerManager.openCamera();
        }
    }

    /**
     * 设置视频分辨率
     */
    public void setStreamConfig(int queueSize, final int videoConfigurationKey, final int bitrate, final int fps) {
        // The arguments go to the engine in the same positions that `handleConnectResponse` uses
        // for width, height, bitrate and fps.
        if (playerManager != null) {
            playerManager.setStreamConfig(queueSize, videoConfigurationKey, bitrate, fps);
        }
    }

    /**
     * 获取播放档位
     */
    public int getVideoLevel() {
        if (playerManager != null) {
            return playerManager.getVideoLevel();
        }
        // -1 means no manager is present, not a level index.
        return -1;
    }

    /**
     * 切换播放档位
     */
    public void setVideoLevel(int index) {
        if (playerManager != null) {
            playerManager.setVideoLevel(index);
        }
    }

    /**
     * 发送传感器数据
     */
    public int sendSensorData(int action, float[] data) {
        // Like the other send methods, returns the engine result, or -1 once released.
        if (playerManager != null) {
            return playerManager.sendSensorData(action, data);
        }
        return -1;
    }

    public int sendAVData(int type, int extend, byte[] content) {
        if (playerManager != null) {
            return playerManager.sendAVData(type, extend, content);
        }
        return -1;
    }

    /**
     * The three values are passed to the engine unchanged.
     */
    public int sendTransparentMsgReq(int velocity, String laodNpcmd, String petInfoId) {
        if (null != playerManager) {
            return playerManager.sendTransparentMsgReq(velocity, laodNpcmd, petInfoId);
        }
        return -1;
    }

    public int sendLocationData(float powerLevel, float pmType, float skipCount,
                                float sendGrid, float gridUseCount, float gridMiss,
                                float mockGK, float fff, String baseDistance) {
        if (null != playerManager) {
            return playerManager.sendLocationData(powerLevel, pmType, skipCount,
                    sendGrid, gridUseCount, gridMiss,
                    mockGK, fff, baseDistance);
        }
        return -1;
    }

    public void switchToSoftDecode() {
        if (playerManager != null) {
            playerManager.switchToSoftDecode();
        }
    }

    public void setUseSdkCollectVideo(boolean useSdkCollectVideo) {
        if (null != playerManager) {
            playerManager.setUseSdkCollectVideo(useSdkCollectVideo);
        }
    }

    public void setUseSdkCollectAudio(boolean useSdkCollectAudio) {
        if (null != playerManager) {
            playerManager.setUseSdkCollectAudio(useSdkCollectAudio);
        }
    }

    public void setAVEncodeParams(AVEncodeParamsBean params) {
        if (null != playerManager) {
            playerManager.setAVEncodeParams(params);
        }
    }

    public void audioPauseOrResume(boolean pauseOrResume) {
        if (null != playerManager) {
            playerManager.audioPauseOrResume(pauseOrResume);
        }
    }

    public boolean isAudioResume() {
        if (null != playerManager) {
            return playerManager.isAudioResume();
        }
        // Reports audio as resumed when no manager exists.
        return true;
    }

    public void setAutoControlVideoQuality(int level) {
        if (null != playerManager) {
            playerManager.setAutoControlVideoQuality(level);
        }
    }

    /**
     * Fixed stats endpoint applied by `preLoad` as the error report base URL.
     */
    private static String getStatUrl() {
        return "https://stat.cloudplay.example/stat/info/collection";
    }

    /**
     * Coordinates and extra are passed through unchanged; -1 is returned after `release`.
     */
    public int sendJoystickInput(int type, int code, int x1, int y1, int x2, int y2, int extra) {
        if (playerManager != null) {
            return playerManager.sendJoystickInput(type, code, x1, y1, x2, y2, extra);
        }
        return -1;
    }

}
