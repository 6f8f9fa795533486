/*
 * Wraps the cloud-play SDK manager behind two map-driven entry points. The static preLoad reads
 * options from a HashMap and starts the SDK, reporting the result to a shared listener. The
 * instance method init validates stream and connection options, configures the parent and reports
 * through a PlaySdkCallbackInterfaceV2. A PlayCallbackAdapter field receives the parent's events
 * and forwards them to that callback, feeding reported delays into a sampler that can switch the
 * transport to WebRTC. Bad optional values are logged and replaced by defaults, the first warning
 * becoming the success message, while bad required values end init with a numeric code.
 */
package com.nortetec.commonplaysdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.armvm.api.PlaySdkManager;
import com.baidu.armvm.api.SdkView;
import com.baidu.armvm.webrtcsdk.log.Rlog;
import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayConfig;
import com.nortetec.base.PlayInitListener;
import com.nortetec.base.PlayListeners;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.report.StatReporter;
import com.nortetec.base.util.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayMCISdkManagerV2 extends PlaySdkManager {
    // preLoad监听回调
    private static PreLoadListener preLoadListener;
    // preLoad参数告警信息
    private static String preLoadErrorMessage;
    // 初始化回调
    private static PlayInitListener playInitListener = new PlayInitListener() {
        @Override
        public void initCallBack(int code, String msg) {
            Log.d("PlayMCISdkManagerV2", "preLoad result code : " + code + ", msg : " + msg);
            if (preLoadListener != null) {
                String messageRsp = msg;
                if (code == 0 && !TextUtils.isEmpty(preLoadErrorMessage)) {
                    messageRsp = preLoadErrorMessage;
                }
                preLoadListener.onLoad(code, messageRsp);
            }
        }
    };
    // SDK回调
    private PlaySdkCallbackInterfaceV2 sdkCallback = null;
    // 初始化状态信息
    private String initMessage;

    public PlayMCISdkManagerV2(Activity context) {
		super(context);
        CommonUtils.setAllowDefaultVideoLevels(false);
		// Recorded here as well as in preLoad, since preLoad is static and can run without any
		// instance.
		PlaySessionInfo.setSdkVersion("1.1.0.6");
		PlaySessionInfo.setSdkVersionCode(53);
	}
	
	// 预加载，初始化sdk
    public static void preLoad(final Application sApplication, HashMap<String, Object> params) {
		PlaySessionInfo.setSdkVersion("1.1.0.6");
		PlaySessionInfo.setSdkVersionCode(53);
        // Clears the warning left by a previous preLoad so that only this call's first problem can
        // reach the listener.
        preLoadErrorMessage = null;

        // 开启或关闭上报
        boolean isReport = false;
        // Options follow one pattern: a missing key keeps the default, and a value of the wrong
        // type keeps the default and records a warning, after which preLoad carries on.
        if (params != null && params.containsKey("isReport")) {
            if (params.get("isReport") instanceof Boolean) {
                isReport = (boolean) params.get("isReport");
            } else {
                recordPreLoadWarning("isReport param type is not boolean.");
            }
        }
        // Set on every call, so leaving out the key turns reporting off even if an earlier preLoad
        // turned it on.
        StatReporter.setReportEnabled(isReport);

        // 设置SDK加载回调
        if (params != null && params.containsKey("preLoadListener")) {
            if (params.get("preLoadListener") instanceof PreLoadListener) {
                preLoadListener = (PreLoadListener) params.get("preLoadListener");
            } else {
                recordPreLoadWarning("preLoadListener param type is not PreLoadListener.");
            }
        }
        // A null application is the only case where preLoad stops early, sending code 10005 to the
        // listener and skipping SDK init.
        if (sApplication == null) {
            if (preLoadListener != null) {
                preLoadListener.onLoad(10005, "application param value is null");
            }
            Log.e("PlayMCISdkManagerV2", "preLoad failed application param value is null");
            return;
        }
        CommonUtils.sApplication = sApplication;

		String sLogDir = StatReporter.getLogDir();

        // 设置是否使用云端下发So
        boolean cloudLoadSo = false;
        if (params != null && params.containsKey("cloudLoadSo")) {
            if (params.get("cloudLoadSo") instanceof Boolean) {
                cloudLoadSo = (boolean) params.get("cloudLoadSo");
            } else {
                recordPreLoadWarning("cloudLoadSo param type is not Boolean.");
            }
        }
        // The option is inverted: cloudLoadSo true means setUseLocalSo(false), and the default
        // false keeps local libraries.
        PlaySdkManager.setUseLocalSo(!cloudLoadSo);

        // 自定义SO
        String soFile = null;
        // An empty string counts as a warning and leaves soFile null, so the parent receives null
        // rather than "".
        if (params != null && params.containsKey("soFile")) {
            if (params.get("soFile") instanceof String) {
                if (!TextUtils.isEmpty((String)params.get("soFile"))) {
                    soFile = (String)params.get("soFile");
                } else {
                    recordPreLoadWarning("soFile param value is empty.");
                }
            } else {
                recordPreLoadWarning("soFile param type is not String.");
            }
        }

        // 设置日志级别
        int logLevel = 1;
        if (params != null && params.containsKey("logLevel")) {
            if (params.get("logLevel") instanceof Integer) {
                logLevel = (int)params.get("logLevel");
                // Valid levels are 1 to 6; for example 0 or 7 records a warning and falls back to
                // 1.
                if (logLevel < 1 || logLevel > 6) {
                    recordPreLoadWarning("logLevel param value " + logLevel + " is out of range.");
                    logLevel = 1;
                }
            } else {
                recordPreLoadWarning("logLevel param type is not int.");
            }
        }

        // 设置日志是否落盘
        boolean writeLogToFile = true;
        // Writing logs to file defaults to on; only an explicit false turns it off.
        if (params != null && params.containsKey("writeLogToFile")) {
            if (params.get("writeLogToFile") instanceof Boolean) {
                writeLogToFile = (boolean)params.get("writeLogToFile");
            } else {
                recordPreLoadWarning("writeLogToFile param type is not Boolean.");
            }
        }

		// Last step; the result arrives later through playInitListener rather than as a return
		// value.
		PlaySdkManager.init(CommonUtils.sApplication, soFile, logLevel, writeLogToFile, playInitListener, "https://sdk-update.example", "123", "789", true, sLogDir);
	}

    /**
     * Per-instance sampling state for check2TestNetworkDelay; both are reset together after each
     * evaluation.
     */
    private int delaySampleCount = 0;
    private int delaySum = 0;

    // 监控网络延时，平均延时过高时切换WebRtc
    public void check2TestNetworkDelay(int curRtt) {
        if (delaySampleCount < 5) {
            delaySum += Math.min(curRtt, 500);
            delaySampleCount++;
        } else if (delaySampleCount == 5) {
            if ((delaySum / 5) > 300) {
                Rlog.d("Tcp2WebRtcSwitch", "5s延时：" + (delaySum / 5));
                switchToWebRtc(swDataSourceListener);
            }
            delaySampleCount = 0;
            delaySum = 0;
        }
    }

	// 初始化播放参数
    public int init(HashMap<String, Object> params) {
        // Cleared so that warnings from an earlier init don't leak into this call's messages.
        initMessage = null;

        // 设置播放流回调
        if (params != null && params.containsKey("sdkCallback")) {
            if (params.get("sdkCallback") instanceof PlaySdkCallbackInterfaceV2) {
                sdkCallback = (PlaySdkCallbackInterfaceV2) params.get("sdkCallback");
            } else {
                recordInitWarning("sdkCallback param type is not PlaySdkCallbackInterfaceV2.");
            }
        }

        // 设置连接信息
        String deviceInfo = null;
        // Only a wrong type fails here; an absent or empty deviceInfo is checked later, and only
        // when the direct ip/port path isn't taken.
        if (params != null && params.containsKey("deviceInfo")) {
            if (params.get("deviceInfo") instanceof String) {
                deviceInfo = (String) params.get("deviceInfo");
            } else {
                recordInitWarning("deviceInfo param type is not String.");
                if (sdkCallback != null) {
                    sdkCallback.onInit(20101, "deviceInfo param type is not String.");
                }
                return 20101;
            }
        }

        // 设置uuid
        String sUUID = null;
        if (params != null && params.containsKey("uuid")) {
            if (params.get("uuid") instanceof String) {
                sUUID = (String) params.get("uuid");
            } else {
                recordInitWarning("uuid param type is not String.");
                if (sdkCallback != null) {
                    sdkCallback.onInit(20102, "uuid param type is not String.");
                }
                return 20102;
            }
        }
        // uuid is required: absent, null, empty or longer than 64 characters all fail with 20102;
        // isEmpty runs first, so a null value never reaches length().
        if (TextUtils.isEmpty(sUUID) || sUUID.length() > 64) {
            recordInitWarning("uuid param value is empty or length greater than 64.");
            if (sdkCallback != null) {
                sdkCallback.onInit(20102, "uuid param value is empty or length greater than 64.");
            }
            return 20102;
        }
        CommonUtils.setUUID(sUUID, true);

        // 设置播放视窗
        SdkView sdkView = null;
        if (params != null && params.containsKey("sdkView")) {
            if (params.get("sdkView") instanceof SdkView) {
                sdkView = (SdkView) params.get("sdkView");
            } else {
                recordInitWarning("sdkView param type is not SdkView.");
                if (sdkCallback != null) {
                    sdkCallback.onInit(20103, "sdkView param type is not SdkView.");
                }
                return 20103;
            }
        }
        // The view is required, so a missing key fails here the same way as a null value.
        if (sdkView == null) {
            recordInitWarning("sdkView param value is null.");
            if (sdkCallback != null) {
                sdkCallback.onInit(20103, "sdkView param value is null.");
            }
            return 20103;
        }

        // 设置应用包名
        String packageName = null;
        if (params != null && params.containsKey("packageName")) {
            if (params.get("packageName") instanceof String) {
                packageName = (String) params.get("packageName");
            } else {
                recordInitWarning("packageName param type is not String.");
            }
        }

        // 设置api级别
        int apiLevel = 2;
        if (params != null && params.containsKey("apiLevel")) {
            if (params.get("apiLevel") instanceof Integer) {
                apiLevel = (int) params.get("apiLevel");
                // Zero and negative levels fall back to 2 with a warning.
                if (apiLevel <= 0) {
                    recordInitWarning("setParams apiLevel param value " + apiLevel + " is not greater 0.");
                    apiLevel = 2;
                }
            } else {
                recordInitWarning("apiLevel param type is not int.");
            }
        }

        // 设置是否使用ssl
        int useSSL = 0;
        if (params != null && params.containsKey("useSSL")) {
            if (params.get("useSSL") instanceof Boolean) {
                // The boolean is turned into 1 or 0 because the parent's setParams takes an int.
                useSSL = ((boolean)params.get("useSSL")) ? 1 : 0;
            } else {
                recordInitWarning("useSSL param type is not Boolean.");
            }
        }

        boolean useSwDecode = false;
        if (params != null && params.containsKey("useSWDecode")) {
            if (params.get("useSWDecode") instanceof Boolean) {
                useSwDecode = (boolean)params.get("useSWDecode");
            } else {
                recordInitWarning("useSWDecode param type is not Boolean.");
            }
        }

        // 设置播放无视频数据超时时间
        if (params != null && params.containsKey("noVideoDataTimeout")) {
            if (params.get("noVideoDataTimeout") instanceof Integer) {
                if ((int)params.get("noVideoDataTimeout") < 0) {
                    recordInitWarning("noVideoDataTimeout param value is less than 0.");
                } else {
                    // Passes seconds; the override below multiplies by 1000 before reaching the
                    // parent. Negative values are skipped with a warning, leaving the parent's own
                    // setting.
                    setNoVideoDataTimeout((int) params.get("noVideoDataTimeout"));
                }
            } else {
                recordInitWarning("noVideoDataTimeout param type is not int.");
            }
        }

        // 设置是否旋转视频
        if (params != null && params.containsKey("gameScreenRotate")) {
            if (params.get("gameScreenRotate") instanceof Boolean) {
                setGameScreenRotate((boolean)params.get("gameScreenRotate"));
            } else {
                recordInitWarning("gameScreenRotate param type is not Boolean.");
            }
        }

        // 设置是否自动切换解码模式
        if (params != null && params.containsKey("autoSwitchDecodeMode")) {
            if (params.get("autoSwitchDecodeMode") instanceof Boolean) {
                autoSwitchDecodeMode((boolean)params.get("autoSwitchDecodeMode"));
            } else {
                recordInitWarning("autoSwitchDecodeMode param type is not Boolean.");
            }
        }

        // 设置是否强制竖屏
        if (params != null && params.containsKey("forcePortrait")) {
            if (params.get("forcePortrait") instanceof Boolean) {
                setForcePortrait((boolean) params.get("forcePortrait"));
            } else {
                recordInitWarning("forcePortrait param type is not Boolean.");
            }
        }

        // 设置默认朝向
        if (params != null && params.containsKey("defaultRotation")) {
            if (params.get("defaultRotation") instanceof Boolean) {
                // Converted to 1 for true and 0 for false.
                setDefaultRotation((boolean) params.get("defaultRotation") ? 1 : 0);
            } else {
                recordInitWarning("defaultRotation param type is not Boolean.");
            }
        }

        // 设置是否SDK采集上行视频
        if (params != null && params.containsKey("useSdkCollectVideo")) {
            if (params.get("useSdkCollectVideo") instanceof Boolean) {
                setUseSdkCollectVideo((boolean)params.get("useSdkCollectVideo"));
            } else {
                recordInitWarning("useSdkCollectVideo param type is not Boolean.");
            }
        }

        // 设置是否SDK采集上行音频
        if (params != null && params.containsKey("useSdkCollectAudio")) {
            if (params.get("useSdkCollectAudio") instanceof Boolean) {
                setUseSdkCollectAudio((boolean)params.get("useSdkCollectAudio"));
            } else {
                recordInitWarning("useSdkCollectAudio param type is not Boolean.");
            }
        }

        // 设置日志来源
        if (params != null && params.containsKey("logSource")) {
            if (params.get("logSource") instanceof String) {
                String logSource = (String) params.get("logSource");
                // Accepted only when 1 to 64 characters long; otherwise nothing is set.
                if (!TextUtils.isEmpty(logSource) && logSource.length() <= 64) {
                    PlaySdkManager.setUpLogSource((String) params.get("logSource"));
                } else {
                    recordInitWarning("logSource param value is empty or length greater than 64.");
                }
            } else {
                recordInitWarning("logSource param type is not String.");
            }
        }

        // 设置连接地址
        String ip = null;
        // Read as given; when ip is non-empty and a port is present, these choose the direct
        // connection path below.
        if (params != null && params.containsKey("ip")) {
            ip = (String) params.get("ip");
        }
        // -1 means no port was given and selects the deviceInfo path below.
        int port = -1;
        if (params != null && params.containsKey("port")) {
            port = (int) params.get("port");
        }
        String padCode = null;
        if (params != null && params.containsKey("padCode")) {
            padCode = (String) params.get("padCode");
        }
        String userId = null;
        if (params != null && params.containsKey("userId")) {
            userId = (String) params.get("userId");
        }
        String token = null;
        if (params != null && params.containsKey("token")) {
            token = (String) params.get("token");
        }
        // 设置请求视频编码宽度
        int width = 720;
        // Shared by the four stream checks; each check returns as soon as it sets a message, so
        // the next check always starts with it null.
        String recordMessage = null;
        // Width is required: a missing key, a non-Integer or a negative value each fail with
        // 20104, so init only proceeds with a caller-supplied width.
        if (params != null && params.containsKey("width")) {
            if (params.get("width") instanceof Integer) {
                width = (int) params.get("width");
                if (width < 0) {
                    recordMessage = "width param value " + width + " is less than 0.";
                    width = 720;
                }
            } else {
                recordMessage = "width param type is not int.";
            }
        } else {
            recordMessage = "width param is null.";
        }
        if (!TextUtils.isEmpty(recordMessage)) {
            recordInitWarning(recordMessage);
            if (sdkCallback != null) {
                sdkCallback.onInit(20104, recordMessage);
            }
            return 20104;
        }
        // 设置请求视频编码高度
        int height = 1280;
        // Same rules as width, failing with 20105.
        if (params != null && params.containsKey("height")) {
            if (params.get("height") instanceof Integer) {
                height = (int) params.get("height");
                if (height < 0) {
                    recordMessage = "height param value " + height + " is less than 0.";
                    height = 1280;
                }
            } else {
                recordMessage = "height param type is not int.";
            }
        } else {
            recordMessage = "height param is null.";
        }
        if (!TextUtils.isEmpty(recordMessage)) {
            recordInitWarning(recordMessage);
            if (sdkCallback != null) {
                sdkCallback.onInit(20105, recordMessage);
            }
            return 20105;
        }
        // 设置请求视频编码码率
        int bitrate = 4096;
        // Same rules, failing with 20106.
        if (params != null && params.containsKey("bitrate")) {
            if (params.get("bitrate") instanceof Integer) {
                bitrate = (int) params.get("bitrate");
                if (bitrate < 0) {
                    recordMessage = "bitrate param value " + bitrate + " is less than 0.";
                    bitrate = 4096;
                }
            } else {
                recordMessage = "bitrate param type is not int.";
            }
        } else {
            recordMessage = "bitrate param is null.";
        }
        if (!TextUtils.isEmpty(recordMessage)) {
            recordInitWarning(recordMessage);
            if (sdkCallback != null) {
                sdkCallback.onInit(20106, recordMessage);
            }
            return 20106;
        }
        // 设置请求视频编码帧率
        int fps = 30;
        // Also bounded above: for example 144 fails with 20107, while 0 and 120 pass.
        if (params != null && params.containsKey("fps")) {
            if (params.get("fps") instanceof Integer) {
                fps = (int) params.get("fps");
                if (fps < 0 || fps > 120) {
                    recordMessage = "fps param value " + fps + " is less than 0 or greater than 120.";
                    fps = 30;
                }
            } else {
                recordMessage = "fps param type is not int.";
            }
        } else {
            recordMessage = "fps param is null.";
        }
        if (!TextUtils.isEmpty(recordMessage)) {
            recordInitWarning(recordMessage);
            if (sdkCallback != null) {
                sdkCallback.onInit(20107, recordMessage);
            }
            return 20107;
        }
        // Reached only when all four values are valid.
        setStreamConfig(width, height, bitrate, fps);

        int sdkInitFlag;
        // Direct mode wins whenever ip is non-empty and port isn't -1, even if deviceInfo is also
        // given; that path returns nothing to check, so the flag is set to 0.
        if (!TextUtils.isEmpty(ip) && port != -1) {
            // 直连模式
            setParams(ip, port, padCode, userId, token, packageName);
            sdkInitFlag = 0;
        } else {
            // 通过deviceInfo连接
            if (TextUtils.isEmpty(deviceInfo)) {
                recordInitWarning("deviceInfo param value is empty.");
                if (sdkCallback != null) {
                    sdkCallback.onInit(20101, "deviceInfo param value is empty.");
                }
                return 20101;
            }
            // Hands over swDataSourceListener so this session's events flow through the forwarding
            // adapter; a nonzero return ends init below.
            sdkInitFlag = super.setParams(deviceInfo, useSwDecode, packageName, apiLevel, useSSL, sdkView, swDataSourceListener);
        }

        // On failure the parent's code is returned unchanged; initMessage is replaced only if a
        // callback exists, so without one the return code is the only result.
        if (sdkInitFlag != 0) {
            // 初始化失败，回调sdk库返回的code
            if (sdkCallback != null) {
                initMessage = "init fail.";
                // -4 is the one parent code given its own message.
                if (sdkInitFlag == -4) {
                    initMessage = "sdk stopped.";
                }
                sdkCallback.onInit(sdkInitFlag, initMessage);
            }
            return sdkInitFlag;
        }

        // 设置业务类型
        int businessType = 0;
        // Applied only after connection setup succeeded; negative values fall back to 0 with a
        // warning.
        if (params != null && params.containsKey("businessType")) {
            if (params.get("businessType") instanceof Integer) {
                businessType = (int) params.get("businessType");
                if (businessType < 0) {
                    recordInitWarning("businessType param value " + businessType + " is less than 0.");
                    businessType = 0;
                }
            } else {
                recordInitWarning("businessType param type is not int.");
            }
        }
        setBusinessType(businessType);

        // An absent key leaves the parent's setting untouched, while a non-Boolean value
        // explicitly turns the feature off.
        if (params != null && params.containsKey("autoControlQuality")) {
            if (params.get("autoControlQuality") instanceof Boolean) {
                int autoControlQuality = ((boolean)params.get("autoControlQuality")) ? 1 : 0;
                setAutoControlVideoQuality(autoControlQuality);
                if (autoControlQuality != 0) {
                    // The parser returns either a warning string (empty means nothing to report)
                    // or an array of levels; any other result is recorded as a parse failure, and
                    // in each case init still succeeds.
                    Object object = VideoLevelParser.parse(params);
                    if (object instanceof String) {
                        if (!TextUtils.isEmpty((String)object)) {
                            recordInitWarning((String)object);
                        }
                    } else if (object instanceof SWPlayInfo.VideoLevel[]) {
                        setVideoLevels((SWPlayInfo.VideoLevel[])object);
                    } else {
                        recordInitWarning("parse videoLevels failed!");
                    }
                }
            } else {
                setAutoControlVideoQuality(0);
                recordInitWarning("autoControlQuality param type is not Boolean.");
            }
        }

        int foregroundTimeOut = 0;
        if (params != null && params.containsKey("foregroundTimeOut")) {
            if (params.get("foregroundTimeOut") instanceof Integer) {
                foregroundTimeOut = (int) params.get("foregroundTimeOut");
                if (foregroundTimeOut < 0) {
                    recordInitWarning("foregroundTimeOut param value " + foregroundTimeOut + " is less than 0.");
                    foregroundTimeOut = 0;
                }
            } else {
                recordInitWarning("foregroundTimeOut param type is not int.");
            }
        }
        int backgroundTimeOut = 0;
        if (params != null && params.containsKey("backgroundTimeOut")) {
            if (params.get("backgroundTimeOut") instanceof Integer) {
                backgroundTimeOut = (int) params.get("backgroundTimeOut");
                if (backgroundTimeOut < 0) {
                    recordInitWarning("backgroundTimeOut param value " + backgroundTimeOut + " is less than 0.");
                    backgroundTimeOut = 0;
                }
            } else {
                recordInitWarning("backgroundTimeOut param type is not int.");
            }
        }
        // Both timeouts are sent together, each 0 when absent or negative.
        setNoOpsTimeOut(foregroundTimeOut, backgroundTimeOut);

        // The success callback reports code 0 with the first recorded warning if there was one.
        if (sdkCallback != null) {
            if (TextUtils.isEmpty(initMessage)) {
                initMessage = "init success.";
            }
            sdkCallback.onInit(sdkInitFlag, initMessage);
        }
		return 0;
	}

	// 开始播放 
	public int play() {
        Log.d("PlayMCISdkManagerV2", "play");
        return start();
	}

    // 参数单位为秒
    @Override
    public void setNoVideoDataTimeout(long seconds) {
        super.setNoVideoDataTimeout(seconds * 1000);
    }

    @Override
    public void setParams(String ip, int port, String padCode, String userId, String token, String appPackage) {
        super.setSWDataSourceListener(swDataSourceListener);
        super.setParams(ip, port, padCode, userId, token, appPackage);
    }

    @Override
    public void setSWDataSourceListener(PlayCallbackAdapter listener) {
        this.swDataSourceListener = listener;
    }

	//  播放流回调
	private PlayCallbackAdapter swDataSourceListener = new PlayCallbackAdapter() {

        @Override
        public void onInfo(int code, String msg) {
            if (sdkCallback != null) {
                sdkCallback.onCloudNotify(code, msg);
            }
        }

        @Override
        public void onStart() {
            if (sdkCallback != null) {
                sdkCallback.onConnected();
            }
		}

		@Override
		public void onError(PlayListeners swDataSource, int code, String text) {
            // Errors are treated as disconnects by routing the code through onLevel, including its
            // stop on 10006.
            onLevel(code);
		}

		@Override
		public void onNamedEvent(int name, String value, String text) {
			if (sdkCallback != null) {
				sdkCallback.onTransparentMsgFail(name, value, text);
			}
		}

        // 接收sdk内部统计信息
        @Override
        public void onStatusText(final String text) {
            if (sdkCallback != null) {
                sdkCallback.onPlayInfo(text);
                // JSON that fails to parse is printed and ignored, and statistics without a
                // delayTime field leave the sampler unchanged. The parse runs only when a callback
                // is set, so delay sampling depends on it too.
                try {
                    // 提取延时，用于判断是否切换WebRtc
                    JSONObject jsonObject = new JSONObject(text);
                    if (jsonObject.has("delayTime")) {
                        int delayTime = jsonObject.getInt("delayTime");
                        check2TestNetworkDelay(delayTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTextDetail(String text) {
            if (sdkCallback != null) {
                sdkCallback.onRequestPermission(text);
            }
        }

		@Override
		public void onBufferUpdated(int sampleRate, int numChannels) {
            if (sdkCallback != null) {
                // Both this and onBufferChanged feed onVideoSizeChanged, so the callback sees size
                // changes from two sources.
                sdkCallback.onVideoSizeChanged(sampleRate, numChannels);
            }
		}

		@Override
        public void onFrame(int frames) {
			if (sdkCallback != null) {
				sdkCallback.onDecodeVideoType(frames);
			}
        }

        @Override
        public void onLevel(int frames) {
            // The callback is told first because stop may then clear it, after which the
            // disconnect could no longer be delivered.
            if (sdkCallback != null) {
                sdkCallback.onDisconnected(frames);
            }
            if (10006 == frames) {
                // sdk主动停止
                stop();
            }
        }

        @Override
		public void onCodeChanged(int state) {
			if (sdkCallback!= null) {
				sdkCallback.onReconnecting(state);
			}
		}

		@Override
		public void onRate(int rate) {
            if (sdkCallback != null) {
                sdkCallback.onScreenRotation(rate);
            }
		}

		@Override
		public void onMode(int mode) {
            if (sdkCallback != null) {
                sdkCallback.onStreamingProtocol(mode);
            }
		}

		@Override
		public void onToggle(boolean current, int code) {
            if (sdkCallback != null) {
                // Reports a disconnect only when current matches the transport in use, that is
                // true while WebRTC is active or false while it isn't; for example current false
                // under WebRTC is ignored.
                if (PlaySdkManager.isUseWebRtc() && current || !PlaySdkManager.isUseWebRtc() && !current) {
                    sdkCallback.onDisconnected(code);
                }
            }
            if (10006 == code) {
                // sdk主动停止
                stop();
            }
		}

		@Override
		public void onBufferChanged(PlayListeners swDataSource, int channelType, int id) {
            if (sdkCallback != null) {
                sdkCallback.onVideoSizeChanged(channelType, id);
            }
		}

		@Override
		public void onTextEvent(String info) {
            if (sdkCallback != null) {
                sdkCallback.onTelphoneCall(info);
            }
		}

		@Override
		public void onPairChanged(int event, int state) {
            if (sdkCallback != null) {
                sdkCallback.onControlVideo(event, state);
            }
		}

		@Override
		public void onNamedText(String text) {
			if (sdkCallback != null) {
				sdkCallback.onOutputClipper(text);
			}
		}

		@Override
		public void onInfoPair(int cmdKey, String cmdName, String cmdValue) {
            if (sdkCallback != null) {
                sdkCallback.onTransparentMsg(cmdKey, cmdName, cmdValue);
            }
		}

		@Override
		public void onMessage(int what, int position, String info) {
            if (sdkCallback != null) {
                sdkCallback.onSensorInput(what, position, info);
            }
		}

		@Override
		public void onTimestamp(int type, long callbackBytes) {
            if (sdkCallback != null) {
                // Type 1 maps to 20005 and any other type to 20004, both reported as disconnects.
                int code = (type == 1) ? 20005 : 20004;
                sdkCallback.onDisconnected(code);
            }
		}

		@Override
		public void onSizeChanged(PlayListeners swDataSource, int width, int height) {

            setWebRtcViewVisible();

			// Under WebRTC, the configured frame width is reset to 0 before the first frame is reported.
			if (PlaySdkManager.isUseWebRtc()) {
                PlayConfig.setFrameWidth(0);
            }

			if (sdkCallback != null) {
                sdkCallback.onRenderedFirstFrame(width, height);
            }
		}

		@Override
		public void onStateChanged(PlayListeners swDataSource, int times) {
			if (sdkCallback != null) {
				// Rotation reaches the callback from both this method and onRate.
				sdkCallback.onScreenRotation(times);
			}
		}

		@Override
		public void onDataReceived(String dataType, byte[] data) {
			if (sdkCallback != null) {
				sdkCallback.onGameScreenshots(dataType, data);
			}
		}

		@Override
		public void onScaleChanged(float scale) {
			if (sdkCallback != null) {
				sdkCallback.onOutputBright(scale);
			}
		}

		@Override
		public void onFileEvent(String filePath, String fileName, int fileSize) {
			if (sdkCallback != null) {
				sdkCallback.onGameVideo(filePath, fileName, fileSize);
			}
		}

		@Override
		public void onSizeReceived(int sampleRate, int numChannels) {
			if (sdkCallback != null) {
				sdkCallback.onCloudAppEvent(sampleRate, numChannels);
			}
		}

	};

	@Override
	public void stop() {
        Log.d("PlayMCISdkManagerV2", "stop");
        super.stop();
		release();
        // The callback is kept while sTcpSwitchWebRtc is set, so forwarding continues for later
        // events; otherwise it is cleared and later events are dropped.
        if (!PlaySdkManager.sTcpSwitchWebRtc) {
            sdkCallback = null;
        }
		preLoadListener = null;
	}

    /**
     * First message wins: later warnings are only logged, which keeps the earliest problem as the
     * text reported by onInit.
     */
    private void recordInitWarning(String msg) {
        if (TextUtils.isEmpty(initMessage)) {
            initMessage = msg;
        }
        Log.w("PlayMCISdkManagerV2", "init " + msg);
    }
    /**
     * Static counterpart for preLoad with the same first-wins rule.
     */
    private static void recordPreLoadWarning(String msg) {
        if (TextUtils.isEmpty(preLoadErrorMessage)) {
            preLoadErrorMessage = msg;
        }
        Log.w("PlayMCISdkManagerV2", "preLoad " + msg);
    }
}
