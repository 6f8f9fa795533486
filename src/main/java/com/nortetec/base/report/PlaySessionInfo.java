package com.nortetec.base.report;

import com.nortetec.base.SWPlayInfo;

import org.json.JSONObject;

/**
 * The current play session's values, set by the SDK's parts as they learn them and read by StatReporter.
 */
public class PlaySessionInfo {
    private static String sdkVersionName;
    private static int sdkVersionCode;
    private static int sdkVersion2;
    private static String sdkType;
    private static String appKey;
    private static int appId;
    private static String merchantId;
    private static String clientToken;
    private static String serverToken;
    private static String sessionId;
    private static String padCode;
    private static String controlIp;
    private static int port;
    private static int uid;
    private static String packageName;
    private static String protocolType;
    private static String apiType;
    private static String resolution;
    private static String omxMode;
    private static JSONObject extraParams;
    private static SWPlayInfo.VideoLevel[] videoLevels;
    private static int devLevel;
    private static int width;
    private static int height;
    private static int bitrate;
    private static int fps;
    private static int gop;
    private static int netDelay;
    private static long connectTime;
    private static long startPlayTime;
    private static long endPlayTime;
    private static int errorCode;
    private static String errorInfo;
    private static int pauseErrCode;
    private static String imgUrl;
    private static int reconnectState;
    private static int reconnectCount;
    private static long reconnectStartTime;
    private static long reconnectSuccessTime;
    private static long reconnectFailTime;
    private static int reconnectResult;

    /** A new session: everything but the SDK's version and type is cleared. */
    public static synchronized void init() {
        appKey = merchantId = clientToken = serverToken = sessionId = padCode = controlIp = null;
        packageName = protocolType = apiType = resolution = omxMode = errorInfo = imgUrl = null;
        extraParams = null;
        videoLevels = null;
        port = uid = appId = devLevel = width = height = bitrate = fps = gop = netDelay = 0;
        errorCode = pauseErrCode = reconnectState = reconnectCount = reconnectResult = 0;
        connectTime = startPlayTime = endPlayTime = reconnectStartTime = reconnectSuccessTime = reconnectFailTime = 0;
    }

    public static void setSdkVersion(String versionName) {
        sdkVersionName = versionName;
    }

    public static String getSdkVersionName() {
        return sdkVersionName;
    }

    public static void setSdkVersionCode(int versionCode) {
        sdkVersionCode = versionCode;
    }

    public static int getSdkVersion1() {
        return sdkVersionCode;
    }

    /** The report's second version code: nothing sets it here, so the reports keep sdkVersion1. */
    public static int getSdkVersion2() {
        return sdkVersion2;
    }

    public static void setSdkName(String name) {
        sdkType = name;
    }

    public static String getSdkType() {
        return sdkType;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static String getClientToken() {
        return clientToken;
    }

    public static void setServerToken(String token) {
        serverToken = token;
    }

    public static String getServerToken() {
        return serverToken;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** The connection the back-end logs in with. */
    public static synchronized void setLoginInfo(String cloudPhoneCode, String session, String ip, int controlPort, int userId, int resolutionId) {
        padCode = cloudPhoneCode;
        sessionId = session;
        controlIp = ip;
        port = controlPort;
        uid = userId;
    }

    public static String getPadCode() {
        return padCode;
    }

    public static String getControlIp() {
        return controlIp;
    }

    public static int getPort() {
        return port;
    }

    public static int getUid() {
        return uid;
    }

    /** The app the session runs (the device or extra info handed to the SDK). */
    public static void setExtraInfo(String info) {
        packageName = info;
    }

    public static String getPackageName() {
        return packageName;
    }

    /** "tcp", or "" when the TCP player's session is not on TCP. */
    public static void setProtocolType(String type) {
        protocolType = type;
    }

    public static String getProtocolType() {
        return protocolType;
    }

    public static boolean isWebRtc() {
        return "webrtc".equals(protocolType);
    }

    public static void setApiType(String type) {
        apiType = type;
    }

    public static void setResolution(String value) {
        resolution = value;
    }

    public static void setDecoderImplementation(String decoder) {
        omxMode = decoder;
    }

    public static String getOmxMode() {
        return omxMode;
    }

    public static JSONObject getExtraParams() {
        return extraParams;
    }

    public static void setVideoLevels(SWPlayInfo.VideoLevel[] levels) {
        videoLevels = levels;
    }

    public static SWPlayInfo.VideoLevel[] getVideoLevels() {
        return videoLevels;
    }

    /** level is the 1-based index into the video levels. */
    public static synchronized void setVideoInfo(int level, int videoBitrate, int videoFps) {
        devLevel = level;
        bitrate = videoBitrate;
        fps = videoFps;
    }

    public static int getDevLevel() {
        return devLevel;
    }

    public static void setWidth(int value) {
        width = value;
    }

    public static int getWidth() {
        return width;
    }

    public static void setHeight(int value) {
        height = value;
    }

    public static int getHeight() {
        return height;
    }

    public static void setBitrate(int value) {
        bitrate = value;
    }

    public static int getBitrate() {
        return bitrate;
    }

    public static void setFps(int value) {
        fps = value;
    }

    public static int getFps() {
        return fps;
    }

    public static void setGop(int value) {
        gop = value;
    }

    /** The delay the device reports in its stats. */
    public static void setCloudDelay(int delay) {
        netDelay = delay;
    }

    public static int getNetDelay() {
        return netDelay;
    }

    /** 1 once connected: the connect time is kept so that later connects count as reconnects. */
    public static void setConnectState(int state) {
        connectTime = state == 1 ? System.currentTimeMillis() : 0;
    }

    public static long getConnectTime() {
        return connectTime;
    }

    public static void setStartTime(long time) {
        startPlayTime = time;
    }

    public static long getStartPlayTime() {
        return startPlayTime;
    }

    public static void setEndTime(long time) {
        endPlayTime = time;
    }

    public static long getEndPlayTime() {
        return endPlayTime;
    }

    public static synchronized void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public static void setInitError(ErrorInfo error) {
        setError(error.code, error.info);
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static String getErrorInfo() {
        return errorInfo;
    }

    public static int getPauseErrCode() {
        return pauseErrCode;
    }

    public static void setScreenshotUrl(String url) {
        imgUrl = url;
    }

    public static String getImgUrl() {
        return imgUrl;
    }

    public static void setReconnectState(int state) {
        reconnectState = state;
    }

    public static void setReconnectCount(int count) {
        reconnectCount = count;
    }

    public static int getReconnectCount() {
        return reconnectCount;
    }

    public static void setReconnectStartTime(long time) {
        reconnectStartTime = time;
    }

    public static long getReconnectStartTime() {
        return reconnectStartTime;
    }

    /** A reconnect series ended by connecting again. */
    public static void setReconnectEndTime(long time) {
        reconnectSuccessTime = time;
    }

    public static long getReconnectSuccessTime() {
        return reconnectSuccessTime;
    }

    public static void setReconnectFailTime(long time) {
        reconnectFailTime = time;
    }

    public static long getReconnectFailTime() {
        return reconnectFailTime;
    }

    public static void setReconnectResult(int result) {
        reconnectResult = result;
    }

    public static int getReconnectResult() {
        return reconnectResult;
    }
}
