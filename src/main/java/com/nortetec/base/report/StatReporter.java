/*
 * Builds device and playback telemetry as JSON and uploads it on background threads through
 * HttpSender. There are two payload formats. After setErrorBaseUrl, each report is one encoded p
 * parameter built by buildReportJson and posted to a URL carrying the server token. Otherwise
 * buildUploadParams sends separate fact and body fields to uploadUrl. The public report methods
 * all feed sendAsync, and most fields are read from PlaySessionInfo and NetworkInfo when the
 * worker thread runs, so session state should be filled before reporting.
 */
package com.nortetec.base.report;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.codec.H265RequestConfig;
import com.nortetec.base.util.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计
 */
public class StatReporter {
    /**
     * Master switch read by sendAsync; false drops every report before any thread starts.
     */
    public static boolean reportEnabled = true;
    /**
     * Sent as appId in the upload format's params and, except for videoInfo, inside its body.
     */
    private static String appId = "3002";
    private static String source;
    public static int protocolType = 2; // 2：TCP(默认) 1：webrtc
    /**
     * Local path handed to HttpSender in both formats, under the errorFile or file key.
     */
    private static String errorFilePath;
    private static String baseUrl;
    private static String uploadUrl;
    /**
     * Chooses the report format; only setErrorBaseUrl sets it and nothing in this class clears it.
     */
    private static boolean errorMode;

    public static void setErrorFilePath(String filePath) {
        errorFilePath = filePath;
    }

    public static void setUploadUrl(String url) {
        // Target for the upload format; atStatHost may still replace its scheme and host.
        uploadUrl = url;
    }

    public static void setErrorBaseUrl(String url) {
        // Error mode also lets sendAsync run while source is still unset.
        errorMode = true;
        baseUrl = url;
    }

    public static void setSource(String src) {
        source = src;
        // Only the first setSource call queues the H.265 support report; later calls just change
        // the source.
        reportH265Support();
    }

    public static String getSource() {
        return source;
    }

    /**
     * Added to the outer JSON only in the error-mode format, and only when non-empty.
     */
    private static String sceneType;
public static void setSceneType(String s){
    sceneType=s;
}

    /**
     * Nothing is sent while reporting is off, nor while the source is unset unless an error base
     * URL was configured. The upload runs on a new thread per call, so callers never block on the
     * network. Failures are only printed and never retried.
     */
    private static void sendAsync(final String type, final String keyword) {
        if (!reportEnabled || (TextUtils.isEmpty(source) && !errorMode)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url;
                    Map<String, String> params;
                    String fileKey;
                    // Error mode posts one encoded payload to baseUrl; otherwise the fact/body
                    // format goes to uploadUrl. Params are built here on the worker thread, so
                    // they reflect session state at send time, not at call time.
                    if (errorMode) {
                        url = buildErrorUrl();
                        params = buildParamsMap(type, keyword);
                        fileKey = "errorFile";
                    } else {
                        url = uploadUrl;
                        params = buildUploadParams(type, keyword);
                        fileKey = "file";
                    }
                    // fileKey matches the key each builder used for errorFilePath.
                    HttpSender.uploadFile(atStatHost(url), params, fileKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** The app's STAT_HOST meta-data, where set, takes the place of the report URL's scheme and host. */
    private static String atStatHost(String url) throws PackageManager.NameNotFoundException {
        Bundle meta = CommonUtils.sApplication.getPackageManager().getApplicationInfo(
                CommonUtils.sApplication.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String host = meta == null ? null : meta.getString("STAT_HOST");
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return host + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }

    /**
     * 上传日志参数列表
     */
    private static Map<String, String> buildParamsMap(String type, String keyword) {
        Map<String, String> params = new HashMap<>(4);
        String json = buildReportJson(type, keyword);
        // The whole report JSON is encoded with the session's server token as the key argument.
        String p = PayloadEncoder.encodeWithKey(PlaySessionInfo.getServerToken(), json);
        params.put("p", p);
        params.put("errorFile", errorFilePath);
        params.put("type", type);
        return params;
    }

    /**
     * 构造整体上报信息
     */
    private static String buildReportJson(String reportType, String keyword) {

        try {
            String cuid = NetworkInfo.getClientUid(CommonUtils.sApplication);
            if (TextUtils.isEmpty(cuid)) {
                cuid = "";
            }
            // A fixed version name stands in when none is set.
            String verName = TextUtils.isEmpty(PlaySessionInfo.getSdkVersionName()) ? "1.0.4" : PlaySessionInfo.getSdkVersionName();
            // sdkVersion2 is used only when sdkVersion1 is 0.
            int verCode = PlaySessionInfo.getSdkVersion1() == 0 ? PlaySessionInfo.getSdkVersion2() : PlaySessionInfo.getSdkVersion1();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("statType", reportType); // 统计类型：STAT_INFO ERROR_INFO
            jsonObject.put("merchantId", PlaySessionInfo.getMerchantId()); // 商户id
            jsonObject.put("cuid", cuid); // 设备唯一标识
            jsonObject.put("uuid", CommonUtils.getUUID()); // 设备唯一标识
            jsonObject.put("versionName", verName); // 版本名称
            jsonObject.put("versionCode", verCode); // 版本号
            jsonObject.put("reportTime", System.currentTimeMillis()); // 上报时间 格式：时间戳
            jsonObject.put("reportSrc", "ANDROID_SDK"); // 上报来源
            //扩展 sceneType	外层键值	String
            if (!TextUtils.isEmpty(sceneType)){
                jsonObject.put("sceneType", sceneType);
            }
            if ("ERROR_INFO".equals(reportType)) {
                jsonObject.put("reportType", "SDK_ERROR"); // 上报类型
                // data and osInfo are inserted as JSON strings, so receivers get them as escaped
                // text, not nested objects.
                jsonObject.put("data", buildErrorInfo());
            } else if ("STAT_INFO".equals(reportType)) {
                jsonObject.put("data", buildStatData(keyword));
                // Only these four keywords get a reportType; any other keyword leaves it out while
                // data is still added.
                switch (keyword) {
                    case "supportH265":
                        jsonObject.put("reportType", "H265_INFO");
                        break;
                    case "START_PLAY":
                        jsonObject.put("reportType", "START_PLAY");
                        break;
                    case "END_PLAY":
                        jsonObject.put("reportType", "END_PLAY");
                        break;
                    case "reconnectInfo":
                        jsonObject.put("reportType", "RECONNECT");
                        break;
                }
            }
            jsonObject.put("osInfo", buildOsInfo()); // 设备信息
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException yields null rather than a partial report.
        return null;
    }

    public static String getLogDir() {
        String path = null;
        try {
            // If getExternalFilesDir returns null, the resulting exception falls through to a
            // fixed external-storage path built from the package name.
            path = CommonUtils.sApplication.getExternalFilesDir(null).getPath();
        } catch (Exception e) {
            path = null;
        }
        if (path == null) {
            if (CommonUtils.sApplication != null) {
                path = "/sdcard/Android/data/" + CommonUtils.sApplication.getPackageName() + "/files/";
            }
        }
        // The trailing slash makes log/ a subdirectory, e.g. ".../files" becomes ".../files/log/".
        if (path != null && !path.endsWith("/")) {
            path += "/";
        }
        String logDir = path + "log/";
        return logDir;
    }

    public static void setReportEnabled(boolean isEnabled) {
        StatReporter.reportEnabled = isEnabled;
    }

    /**
     * 清除超过24小时的日志文件
     */
    public static void cleanOldLogs() {
        // Any failure, including a null listFiles result, ends the sweep silently.
        try {
            File dir = new File(getLogDir());
            if (dir.isDirectory()) {
                // Only direct children are checked; a subdirectory is judged by its own
                // lastModified.
                File[] files = dir.listFiles();
                long now = System.currentTimeMillis();
                int i = 0;
                while (i < files.length) {
                    File file = files[i];
                    if (file.exists()) {
                        long diff = now - file.lastModified();
                        // 86400000 ms is 24 hours; a file last modified exactly 24 hours ago is
                        // already removed.
                        if (diff >= 86400000) {
                            file.delete();
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 构造错误日志的统计信息
     */
    private static String buildErrorInfo() {
        // Shared session fields plus error details; on a JSONException the fields added before it
        // are kept.
        JSONObject data = buildSessionInfo();
        try {
            data.put("errorCode", PlaySessionInfo.getErrorCode());
            data.put("errInfo", PlaySessionInfo.getErrorInfo());
            data.put("pauseErrCode", PlaySessionInfo.getPauseErrCode());
            data.put("omxMode", PlaySessionInfo.getOmxMode());
            data.put("sdkType", PlaySessionInfo.getSdkType());
            data.put("sdkVersion1", PlaySessionInfo.getSdkVersion1());
            data.put("sdkVersion2", PlaySessionInfo.getSdkVersion2());
            data.put("imgUrl", PlaySessionInfo.getImgUrl());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 构造统计数据
     */
    private static String buildStatData(String keyword) {
        JSONObject jsonObject = new JSONObject();
        try {
            // reconnectInfo, START_PLAY and END_PLAY start from the session fields, supportH265
            // starts from codec info, and any other keyword yields "{}".
            switch (keyword) {
                case "reconnectInfo":
                    jsonObject = buildSessionInfo();
                    jsonObject.put("reconnectionCount", PlaySessionInfo.getReconnectCount());
                    jsonObject.put("reconnectionStartTime", PlaySessionInfo.getReconnectStartTime());
                    jsonObject.put("reconnectionFailTime", PlaySessionInfo.getReconnectFailTime());
                    jsonObject.put("reconnectionSuccessTime", PlaySessionInfo.getReconnectSuccessTime());
                    jsonObject.put("reconnectionResult", PlaySessionInfo.getReconnectResult());
                    break;
                case "supportH265":
                    jsonObject = H265RequestConfig.putCodecInfo(jsonObject, H265RequestConfig.getCodecInfo());
                    jsonObject.put("supportH265Decoder", H265RequestConfig.supportH265Decoder(true));
                    break;
                case "START_PLAY":
                    jsonObject = buildSessionInfo();
                    jsonObject.put("startPlayTime", PlaySessionInfo.getStartPlayTime());
                    break;
                case "END_PLAY":
                    jsonObject = buildSessionInfo();
                    jsonObject.put("endPlayTime", PlaySessionInfo.getEndPlayTime());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 构造设备信息
     */
    private static String buildOsInfo() {
        JSONObject osInfo = new JSONObject();
        try {
            osInfo.put("brand", Build.BRAND); // 品牌
            osInfo.put("network", NetworkInfo.getNetworkType()); // 网络类型
            osInfo.put("operator", NetworkInfo.getOperatorName(CommonUtils.sApplication)); // 网络运营商
            osInfo.put("systemVersion", Build.VERSION.RELEASE); // 系统版本
            osInfo.put("androidSdk", Build.VERSION.SDK_INT); // 安卓SDK
            osInfo.put("model", Build.MODEL); // 设备型号
            osInfo.put("cpuAbi", Build.CPU_ABI); // cpu信息
            osInfo.put("board", Build.BOARD); // 主板信息
            osInfo.put("fingerprint", Build.FINGERPRINT); // 设备指纹信息
            osInfo.put("product", Build.PRODUCT); // 编译型号
            osInfo.put("maker", Build.MANUFACTURER); // 生成厂家
            osInfo.put("hardware", Build.HARDWARE); // 硬件名称
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return osInfo.toString();
    }

    /**
     * 构造公共信息
     */
    private static JSONObject buildSessionInfo() {
        // Common base for the error-mode data builders; a JSONException returns the fields added
        // so far.
        JSONObject data = new JSONObject();
        try {
            data.put("sessionId", PlaySessionInfo.getSessionId());
            data.put("clientToken", PlaySessionInfo.getClientToken());
            data.put("serverToken", PlaySessionInfo.getServerToken());
            data.put("instanceCode", PlaySessionInfo.getPadCode());
            data.put("appId", PlaySessionInfo.getAppId());
            data.put("appName", PlaySessionInfo.getPackageName());
            data.put("protocolType", PlaySessionInfo.getProtocolType());
            // 控制IP和端口
            data.put("controlIp", PlaySessionInfo.getControlIp());
            data.put("port", PlaySessionInfo.getPort());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 构造视频信息
     */
    private static JSONObject buildVideoInfo() {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            jsonObject.put("keyword", "videoInfo");
            params.put("uuid", CommonUtils.getUUID());
            params.put("appKey", PlaySessionInfo.getAppKey());
            params.put("pckName", PlaySessionInfo.getPackageName());
            params.put("padCode", PlaySessionInfo.getPadCode());
            params.put("sessionId", PlaySessionInfo.getSessionId());

            // devLevel is a 1-based index into the level table: with three levels, devLevel 2
            // selects levels[1]. Zero, negative or out-of-range values use the raw session fields
            // instead.
            SWPlayInfo.VideoLevel[] levels = PlaySessionInfo.getVideoLevels();
            int type = PlaySessionInfo.getDevLevel();
            if (levels != null && type > 0 && type <= levels.length) {
                SWPlayInfo.VideoLevel level = levels[type - 1];
                params.put("devLevel", type);
                if (level != null) {
                    int width = PlaySessionInfo.getWidth();
                    int height = PlaySessionInfo.getHeight();
                    // Session sizes below 1 take the level's, e.g. width 0 with level width 1280
                    // sends 1280. bitrate and fps come from the level, and a null level leaves
                    // only devLevel.
                    width = width < 1 ? level.width : width;
                    height = height < 1 ? level.height : height;
                    params.put("width", width); // 视频宽度 换成实际数值
                    params.put("height", height); // 视频高度 换成实际数值
                    params.put("bitrate", level.bitrate);
                    params.put("fps", level.maxFps);
                }
            } else {
                params.put("width", PlaySessionInfo.getWidth()); // 视频宽度 换成实际数值
                params.put("height", PlaySessionInfo.getHeight()); // 视频高度 换成实际数值
                params.put("bitrate", PlaySessionInfo.getBitrate());
                params.put("fps", PlaySessionInfo.getFps());
            }
            params.put("netDelay", PlaySessionInfo.getNetDelay()); // 网络延迟
            params.put("isWebRtc", PlaySessionInfo.isWebRtc());
            // nextPlayState consumes any pending start, end or reconnect flag and records devLevel
            // as the tracker's last mode, so building this payload changes tracker state.
            params.put("type", PlayStateTracker.nextPlayState(PlaySessionInfo.getDevLevel()));
            // params is attached last, so any earlier exception returns only the keyword.
            jsonObject.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 构造重连信息
     */
    private static JSONObject buildReconnectInfo() {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // Upload-format reconnect payload: it carries uid and only the count and success time,
            // unlike the error-mode reconnect data.
            jsonObject.put("keyword", "reconnectInfo");
            params.put("uid", PlaySessionInfo.getUid());
            params.put("appKey", PlaySessionInfo.getAppKey());
            params.put("pckName", PlaySessionInfo.getPackageName());
            params.put("padCode", PlaySessionInfo.getPadCode());
            params.put("sessionId", PlaySessionInfo.getSessionId());
            params.put("controlIp", PlaySessionInfo.getControlIp());
            params.put("port", PlaySessionInfo.getPort());
            params.put("reConnectCount", PlaySessionInfo.getReconnectCount());
            params.put("reconnectSuccessTime", PlaySessionInfo.getReconnectSuccessTime());
            jsonObject.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static boolean h265Reported;

    public static void reportH265Support() {
        if (!h265Reported) {
            reportStat("supportH265");
        }
        // The flag is set even when sendAsync drops the report, so at most one attempt is made per
        // process.
        h265Reported = true;
    }

    /**
     * 添加错误日志记录
     */
    public static void reportError(int errorCode, String errInfo, int webRTC) {
        // protocolType persists for later reports. The error is stored in PlaySessionInfo before
        // the thread starts, so the worker reads it.
        protocolType = webRTC;
        PlaySessionInfo.setError(errorCode, errInfo);
        // The upload format labels errors APP_ERROR, which buildBody turns into buildAppErrorData
        // output.
        sendAsync(errorMode ? "ERROR_INFO" : "APP_ERROR", null);
    }

    public static void reportError(int errorCode, String errInfo) {
        // Overloads without a protocol pass 2, and those without text pass null errInfo.
        reportError(errorCode, errInfo, 2);
    }

    public static void reportError(int errorCode, int webRTC) {
        reportError(errorCode, null, webRTC);
    }

    public static void reportError(int errorCode) {
        reportError(errorCode, null);
    }

    /**
     * 添加统计类日志记录
     *
     * @param type 统计类型：videoInfo reconnectInfo
     */
    public static void reportStat(String type) {
        // The error-mode data builder has no videoInfo case, so that report is skipped there.
        if (errorMode && TextUtils.equals(type, "videoInfo")) {
            return;
        }
        // The given type becomes the keyword; the outer type is always STAT_INFO.
        sendAsync("STAT_INFO", type);
    }

    private static Map<String, String> buildUploadParams(String type, String body) {
        Map<String, String> params = new HashMap<>(4);
        params.put("appId", appId);
        params.put("fact", buildFact(type));
        String jsonData = buildBody(type, body);
        // fact stays plain JSON while body goes through PayloadEncoder.encode.
        params.put("body", PayloadEncoder.encode(jsonData));
        params.put("file", errorFilePath);
        params.put("type", type);
        return params;
    }

    private static String buildErrorUrl() {
        return new StringBuilder(baseUrl).append("?serverToken=" + PlaySessionInfo.getServerToken()).append("&auth_ver=3").append("&nonce=" + System.currentTimeMillis()).toString();
    }

    private static String buildFact(String type) {
        try {
            String md = Build.MODEL;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("btyp", type);
            jsonObject.put("ptyp", "3");
            jsonObject.put("md", TextUtils.isEmpty(md) ? "" : md);
            String sv = "";
            try {
                sv = String.valueOf(Build.VERSION.SDK_INT);
            } catch (Exception e) {

            }

            jsonObject.put("sv", sv);
            jsonObject.put("src", source);
            String ver = PlaySessionInfo.getSdkVersionName();
            if (TextUtils.isEmpty(ver)) {
                ver = "1.0.4";
            }
            jsonObject.put("ver", ver);
            jsonObject.put("nw", NetworkInfo.getNetworkType());
            jsonObject.put("cop", NetworkInfo.getOperatorName(CommonUtils.sApplication));

            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String buildBody(String type, String keyword) {
        int uid = PlaySessionInfo.getUid(); // 用户id
        String cuid = NetworkInfo.getClientUid(CommonUtils.sApplication);
        if (TextUtils.isEmpty(cuid)) {
            cuid = "";
        }
        String ver = PlaySessionInfo.getSdkVersionName();
        if (TextUtils.isEmpty(ver)) {
            ver = "1.0.4";
        }
        int vcd = PlaySessionInfo.getSdkVersion1();
        if (vcd == 0) {
            vcd = PlaySessionInfo.getSdkVersion2();
        }
        long ct = System.currentTimeMillis(); // 时间戳 毫秒为单位
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("btyp", type); // 业务类型
            jsonObject.put("ptyp", "3"); // 平台类型
            jsonObject.put("uid", uid); // 用户id
            jsonObject.put("cuid", cuid); // 端上用户标识
            jsonObject.put("ver", ver); // sdk版本
            jsonObject.put("vcd", vcd); // sdk版本
            jsonObject.put("src", source); // 客户类型
            jsonObject.put("ct", ct); // 上传日志时间
            // videoInfo bodies omit appId; every other keyword, including the null keyword of
            // error reports, includes it.
            if (!"videoInfo".equals(keyword)) {
                jsonObject.put("appId", appId);
            }
            JSONObject data = null;
            // In the upload format sendAsync only ever receives APP_ERROR or STAT_INFO, so data is
            // always attempted.
            if ("APP_ERROR".equals(type)) {
                data = buildAppErrorData(ct);
                jsonObject.put("data", data);
            } else if ("STAT_INFO".equals(type)) {
                // A null from buildKeywordParams makes org.json's put remove the key, so empty or
                // unknown keywords send no data field.
                data = buildKeywordParams(keyword);
                jsonObject.put("data", data);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject buildKeywordParams(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            switch (keyword) {
                case "videoInfo":
                    return buildVideoInfo();
                case "reconnectInfo":
                    return buildReconnectInfo();
                case "supportH265":
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("keyword", "supportH265");
                        // The session's extra params, or a new empty object, carry the codec info.
                        JSONObject params = PlaySessionInfo.getExtraParams();
                        if (params == null) {
                            params = new JSONObject();
                        }
                        params = H265RequestConfig.putCodecInfo(params, H265RequestConfig.getCodecInfo());
                        params.put("supportH265Decoder", H265RequestConfig.supportH265Decoder(true));
                        jsonObject.put("params", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return jsonObject;
            }

        }
        return null;
    }

    private static JSONObject buildAppErrorData(long ct) {
        String einf = PlaySessionInfo.getErrorInfo(); // 错误描述
        String md = Build.MODEL;
        String rv = "";
        try {
            rv = String.valueOf(Build.VERSION.RELEASE);
        } catch (Exception e) {
            rv = "";
        }
        if (TextUtils.isEmpty(md)) {
            md = "";
        }
        String nw = NetworkInfo.getNetworkType();
        String cop = NetworkInfo.getOperatorName(CommonUtils.sApplication);
        String code = "0";
        try {
            // Code falls back to "0" if reading it throws.
            code = String.valueOf(PlaySessionInfo.getErrorCode());
        } catch (Exception e) {
            code = "0";
        }
        JSONObject sub = new JSONObject();
        try {
            sub.put("ftyp", "ERROR");//日志分类
            sub.put("etyp", "sdkErrCode");//错误类型
            sub.put("einf", einf);//错误描述
            sub.put("et", ct);
            sub.put("md", md);
            sub.put("rv", rv); // android版本
            sub.put("nw", nw); // 网络类型
            sub.put("cop", cop); // 网络运营商
            sub.put("code", code);
            // imei and mac are the literal text "null", not JSON null.
            sub.put("imei", "null");
            sub.put("mac", "null");
            // 协议类型
            sub.put("protocolType", protocolType == 1 ? "webrtc" : "tcp");
            // Optional fields are added only when set: empty padCode, sessionId or package name
            // and a zero pauseErrCode are left out.
            if (!TextUtils.isEmpty(PlaySessionInfo.getPadCode())) {
                sub.put("padCode", PlaySessionInfo.getPadCode());
            }
            if (!TextUtils.isEmpty(PlaySessionInfo.getSessionId())) {
                sub.put("sessionId", PlaySessionInfo.getSessionId());
            }
            if (PlaySessionInfo.getPauseErrCode() != 0) {
                sub.put("pauseErrCode", PlaySessionInfo.getPauseErrCode());
            }
            if (!TextUtils.isEmpty(PlaySessionInfo.getPackageName())) {
                sub.put("pckName", PlaySessionInfo.getPackageName());
            }
            // imgUrl is attached only for error code 20011.
            if ((PlaySessionInfo.getErrorCode() == 20011)) {
                sub.put("imgUrl", PlaySessionInfo.getImgUrl());
            }
        } catch (Exception e) {

        }
        // An exception while filling still returns the fields added before it.
        return sub;
    }

}
