/*
 * Wraps one streaming player for an Android app. The constructor picks a gateway or P2P
 * implementation of PlayManager and stores it in mPlayManagerImpl, and most instance methods
 * forward to it, either by encoding a packet with PacketBuilder and calling sendData, or by
 * setting a field or calling a hook on it. Static methods configure process-wide state shared by
 * all instances: logging, the stat collection source, native library loading and the SDK init
 * call. Commands also update the static reporting state in PlaySessionInfo and PlayStateTracker.
 * release ends an instance's life by stopping, freeing the player and shutting logging down.
 */
package com.baidu.armvm.webrtcsdk;

import app.config.Timeouts;
import app.control.protocol.PlayManager;
import app.play.webrtc.PlayManagerImpl;
import app.sdk.play.core.log.LogCollector;
import app.sdk.play.core.p2p.P2pEncodeType;
import app.sdk.play.core.p2p.P2pPlayManager;
import app.stream.janus.PacketBuilder;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.baidu.armvm.webrtcsdk.drawer.SurfaceViewRenderer;
import com.baidu.armvm.webrtcsdk.log.Rlog;
import com.baidu.armvm.webrtcsdk.webrtc.WebRtcClient;
import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayInitListener;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.av.AVController;
import com.nortetec.base.bean.AVEncodeParamsBean;
import com.nortetec.base.log.HandlerBaseLog;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.report.PlayStateTracker;
import com.nortetec.base.report.StatReporter;
import com.nortetec.base.util.CommonUtils;

/**
 * android sdk接口相关功能实现
 * <p>
 * 支持p2p/网关传输类型
 */
public class PlaySdkManager {

    public static final String TAG = "PlaySdkManager";

    /**
     * Only this value selects the gateway player in the constructor; any other mode value,
     * P2P_MODE or not, builds the P2P player.
     */
    public static final int GATEWAY_MODE = 2;

    public static final int P2P_MODE = 3;

    /**
     * Set once by the constructor. It is public, so outside code can replace or clear it, and each
     * instance method checks it for null before using it.
     */
    public PlayManager mPlayManagerImpl;

    /**
     * 设置是否使用本地so加载
     */
    public static void setUseLocalSo(boolean isLocal) {
        // This is a static flag on PlayManager, so it is shared by all players rather than set per
        // instance.
        PlayManager.loadSoOnly = isLocal;
    }

    public void controlAVFmtReq(int vfmt, int vwidth,
                                int vheight, int vfps, int vbitrate, int maxidr, int minidr, int mode,
                                int level) {
        if (mPlayManagerImpl != null) {
            // The leading 2, 0, 0, 0, 0 and the 0 after vfmt are fixed arguments; only the
            // caller's values vary.
            byte[] data = PacketBuilder.buildAVFormatRequest(2, 0, 0, 0, 0, vfmt, 0, vwidth, vheight, vfps, vbitrate, maxidr, minidr, mode, level);
            Rlog.i(String.format("controlAVFmtReq, vfmt: %d, vwidth: %d, vheight: %d, vfps: %d, vbitrate: %d, maxidr: %d, minidr: %d, mode: %d, level: %d",
                    vfmt, vwidth, vheight, vfps, vbitrate, maxidr, minidr, mode, level));
            // The resolution is recorded as one string before the packet is sent; for example,
            // 1280 and 720 give "1280 x 720".
            PlaySessionInfo.setResolution(vwidth + " x " + vheight);
            mPlayManagerImpl.sendData(data);
        }
    }

    public void copyToRemote(byte[] content) {
        if (mPlayManagerImpl != null) {
            mPlayManagerImpl.sendData(PacketBuilder.buildClipboardData(content));
        }
    }

    public String getPadCode() {
        // The pad code is read from the player's streamUrl field. It is null when there is no
        // manager.
        if (mPlayManagerImpl != null) return mPlayManagerImpl.streamUrl;
        return null;
    }

    public void openCamera() {
        // The camera and mic are switched through the static AVController, not the player; the
        // manager is only checked as a guard.
        if (mPlayManagerImpl != null) AVController.openCamera();
    }

    public void openMic() {
        if (mPlayManagerImpl != null) AVController.openMic();
    }

    public void sendInputString(byte[] text) {
        if (mPlayManagerImpl != null) mPlayManagerImpl.sendData(PacketBuilder.buildInputString(text));
    }

    public void sendJoystickInput(int vkey, int dpadX, int dpadY, int dpadZ, int rx, int ry, int rz) {
        if (mPlayManagerImpl != null) {
            // lastDataTime is stamped before sending, as in sendKeyEvent; the other send methods
            // leave it unchanged.
            mPlayManagerImpl.lastDataTime = System.currentTimeMillis();
            // A fixed 0 is passed between dpadY and dpadZ.
            mPlayManagerImpl.sendData(PacketBuilder.buildJoystickInput(vkey, dpadX, dpadY, 0, dpadZ, rx, ry, rz));
        }
    }

    public void sendKeyEvent(int action, int keycode) {
        if (mPlayManagerImpl != null) {
            // home, back and menu are sent with their remote key codes as a full press and release
            if (keycode == 3) {
                keycode = 172;
                action = 3;
            } else if (keycode == 4) {
                keycode = 158;
                action = 3;
            } else if (keycode == 82) {
                keycode = 139;
                action = 3;
            }
            mPlayManagerImpl.lastDataTime = System.currentTimeMillis();
            byte[] downData = null;
            byte[] upData;
            // A value of 0 yields only a down packet. After that, bit 1 of action adds a down
            // packet and bit 2 adds an up packet, so the remapped keys (action 3) send down then
            // up, and 2 sends only up. The down packet always goes out before the up.
            if (action == 0) {
                downData = PacketBuilder.buildKeyEvent(keycode, true);
                upData = null;
            } else if (action == 1) {
                upData = PacketBuilder.buildKeyEvent(keycode, false);
            } else {
                upData = null;
            }
            if ((action & 1) != 0) {
                downData = PacketBuilder.buildKeyEvent(keycode, true);
            }
            if ((action & 2) != 0) {
                upData = PacketBuilder.buildKeyEvent(keycode, false);
            }
            // Null or zero-length packets are skipped rather than sent.
            if (downData != null && downData.length != 0) {
                mPlayManagerImpl.sendData(downData);
            }
            if (upData != null && upData.length != 0) {
                mPlayManagerImpl.sendData(upData);
            }
        }
    }

    public void sendLocationData(float latitude, float longitude, float altitude,
                                 float speed, float bearing, float accuracy, float verticalAccuracy,
                                 float horizontalAccuracy, String source) {
        if (mPlayManagerImpl != null)
            mPlayManagerImpl.sendData(PacketBuilder.buildLocationData(latitude, longitude, altitude, speed, bearing, accuracy, verticalAccuracy, horizontalAccuracy, source));
    }

    public void sendSensorData(int key, float[] data) {
        if (mPlayManagerImpl != null) {
            byte[] packet = null;
            // Key 213 and keys 202 to 205 each have their own builder; any other key leaves packet
            // as null.
            if (key != 213) {
                switch (key) {
                    case 202:
                        packet = PacketBuilder.buildSensor202Data(data);
                        break;
                    case 203:
                        packet = PacketBuilder.buildSensor203Data(data);
                        break;
                    case 204:
                        packet = PacketBuilder.buildSensor204Data(data);
                        break;
                    case 205:
                        packet = PacketBuilder.buildSensor205Data(data);
                        break;
                    default:
                        break;
                }
            } else {
                packet = PacketBuilder.buildSensor213Data(data);
            }
            mPlayManagerImpl.sendData(packet);
        }
    }

    public void sendTransparentMsgReq(int videoLevel, String data, String sourceId) {
        if (mPlayManagerImpl != null)
            mPlayManagerImpl.sendData(PacketBuilder.buildTransparentMsg(videoLevel, data, sourceId));
    }

    public void setAVEncodeParams(AVEncodeParamsBean avEncodeParamsBean) {
        // The encode settings go to the static AVController, so the player instance only acts as a
        // guard here.
        if (mPlayManagerImpl != null) AVController.setAVEncodeParams(avEncodeParamsBean);
    }

    /**
     * 设置视频默认旋转方向
     *
     * @param value 旋转方向
     */
    public void setDefaultRotation(int value) {
        // The rotation is only stored in the player's mediaMode field; nothing is sent at this
        // point.
        if (mPlayManagerImpl != null) mPlayManagerImpl.mediaMode = value;
    }

    public void setNoVideoDataTimeout(long millis) {
        // Timeouts.defaultTimeoutMs is static, so this value applies to every instance. It is
        // still only written when this instance has a manager.
        if (mPlayManagerImpl != null) Timeouts.defaultTimeoutMs = millis;
    }

    public void setSWDataSourceListener(PlayCallbackAdapter swDataSourceListener) {
        // The listener replaces the player's playCallback field, so only one listener is held at a
        // time.
        if (mPlayManagerImpl != null) mPlayManagerImpl.playCallback = swDataSourceListener;
    }

    public void setSaveEncodeAV(boolean isSave) {
        if (mPlayManagerImpl != null) AVController.setSaveEncodeAV(isSave);
    }

    /**
     * 是否启用TCP码流
     *
     * @param isUseTcp2 是否使用tcp码流
     */
    public void setTcp2WebrtcFlag(boolean isUseTcp2) {
        // This only sets the player's useTcp2Webrtc field; no request is sent from here.
        if (mPlayManagerImpl != null) mPlayManagerImpl.useTcp2Webrtc = isUseTcp2;
    }

    /**
     * 设置是否使用sdk采集音频
     *
     * @param isUseSdkCollectAudio 是否使用
     */
    public void setUseSdkCollectAudio(boolean isUseSdkCollectAudio) {
        if (mPlayManagerImpl != null)
            AVController.setUseSdkCollectAudio(isUseSdkCollectAudio);
    }

    /**
     * 设置是否使用sdk采集视频
     *
     * @param isUseSdkCollectVideo 是否使用
     */
    public void setUseSdkCollectVideo(boolean isUseSdkCollectVideo) {
        if (mPlayManagerImpl != null)
            AVController.setUseSdkCollectVideo(isUseSdkCollectVideo);
    }

    public void setVideoLevel(int resolution, int width, int height, int videoQuality, int bitrate, int fps) {
        if (mPlayManagerImpl != null) {
            // The reconnect is marked pending with the requested quality before the request is
            // logged and sent.
            PlayStateTracker.setReconnectPending(true, videoQuality);
            Rlog.i(String.format("setVideoLevel, resolution: %d, width: %d, height: %d, videoQuality: %d, bitrate: %d, fps: %d",
                    resolution, width, height, videoQuality, bitrate, fps));
            // Width and height are stored as separate values here, unlike the combined string in
            // controlAVFmtReq.
            PlaySessionInfo.setWidth(width);
            PlaySessionInfo.setHeight(height);
            mPlayManagerImpl.sendData(PacketBuilder.buildVideoLevelRequest(resolution, width, height, videoQuality, bitrate, fps));
        }
    }

    /**
     * Logging is started and the SDK name and version are written into PlaySessionInfo before the
     * player is built. GATEWAY_MODE gives a PlayManagerImpl; every other value, such as P2P_MODE
     * 3, disables PlayStateTracker and gives a P2pPlayManager.
     */
    public PlaySdkManager(SurfaceViewRenderer videoDrawView, Context context, int playModeType) {
        Rlog.init();
        PlaySessionInfo.setSdkVersion("2.0.1");
        PlaySessionInfo.setSdkVersionCode(2);
        PlaySessionInfo.setSdkName("android webrtc sdk");
        if (GATEWAY_MODE == playModeType) {
            mPlayManagerImpl = new PlayManagerImpl(videoDrawView, context);
        } else {
            PlayStateTracker.setEnabled(false);
            mPlayManagerImpl = new P2pPlayManager(videoDrawView, context);
        }
    }

    /**
     * 初始化sdk
     *
     * @param application application对象
     * @param logLevel    要打印日志的级别
     * @param report      是否上报保持会话等基本信息
     * @param saveSDCard  是否保存日志到sdcard
     * @param host        接口主机地址
     * @param client_id   client id
     * @param client_key  client key
     * @param isOnline    是否使用线上环境
     * @param initListener SDK初始化结果回调监听
     */
    public static void init(Application application, int logLevel, boolean report, boolean saveSDCard, String host,
                            String client_id, String client_key, Boolean isOnline, final PlayInitListener initListener) {
        // The application is stored globally, and logging, the stat upload target and the
        // LogCollector handler are set before PlayManager.init, so logging is already configured
        // when init runs.
        CommonUtils.sApplication = application;
        Rlog.setLogLevel(logLevel);
        Rlog.init(report, saveSDCard);
        StatReporter.setUploadUrl("https://collect.example/collector/collect.html");
        HandlerBaseLog.setLogHandler(new LogCollector());
        PlayManager.init(application, host, client_id, client_key, isOnline, 1, null, new PlayInitListener() {
            @Override
            public void initCallBack(int errorCode, String desc) {
                // WebRtcClient is initialised only when errorCode is 0 and application is
                // non-null. The caller's listener, if given, then receives every result, whether
                // success or failure, with the same code and text.
                if (errorCode == 0 && application != null) {
                    WebRtcClient.init(application);
                }
                if (initListener != null) {
                    initListener.initCallBack(errorCode, desc);
                }
            }
        });
        Rlog.i("sdkVersion: 2.0.1");
    }

    /**
     * 设置日志级别
     *
     * @param level 日志级别
     */
    public static void setLogLevel(int level) {
        Rlog.setLogLevel(level);
    }

    /**
     * 设置日志采集source字段
     * @param source source
     */
    public static void setUpLogSource(String source) {
        StatReporter.setSource(source);
    }

    /**
     * 设置音频暂停或恢复
     */
    public void audioPauseOrResume(boolean isAudioPause) {
        if (mPlayManagerImpl != null) {
            // The pause flag goes straight to setMuted; isAudioResume reads back the player's
            // running flag.
            mPlayManagerImpl.setMuted(isAudioPause);
        }
    }

    /**
     * 设置是否暂停获取音视频数据
     *
     * @param isVideoPause  是否暂停获取视频数据
     * @param isNotRender   是否不渲染
     */
    public void avPauseOrResume(boolean isVideoPause, boolean isNotRender) {
        if (mPlayManagerImpl != null) {
            // Both flags are passed to the player together in one call.
            mPlayManagerImpl.onFlags(isVideoPause, isNotRender);
        }
    }

    /**
     * 连接到指定地址
     */
    public void connect(String jsonStr) {
        if (mPlayManagerImpl != null) {
            Rlog.i("connect url: " + jsonStr);
            // Tracker state is reset, a start is marked pending and the connect state is set to 1,
            // all before the JSON reaches the player through onText.
            PlayStateTracker.reset();
            PlayStateTracker.setStartPending(true);
            PlaySessionInfo.setConnectState(1);
            mPlayManagerImpl.onText(jsonStr);
        }
    }

    /**
     * Derived only from the runtime class chosen in the constructor: "p2p" for the P2P
     * implementation (a gateway player pointed at the device's node), "gw" otherwise, and null if
     * no manager exists.
     */
    public String getProtocolType() {
        if (mPlayManagerImpl == null) return null;
        return mPlayManagerImpl instanceof P2pPlayManager ? "p2p" : "gw";
    }

    public int getVideoLevel() {
        if (mPlayManagerImpl != null) {
            // Returns the player's state, or -1 when there is no manager.
            return mPlayManagerImpl.getPlayerState();
        } else return -1;
    }

    /**
     * 音频是否恢复
     */
    public boolean isAudioResume() {
        // Returns the play flag that setMuted stores, the inverse of audioPauseOrResume's isAudioPause.
        // With no manager it reports true.
        if (mPlayManagerImpl != null) {
            return mPlayManagerImpl.running;
        }
        return true;
    }

    /**
     * 暂停视频流
     */
    public void pause() {
        Rlog.i("pause start");
        // pause calls the player's stop, while this class's stop calls releaseWebRtc. resume calls
        // reset and reConnect calls start2. These three methods log even when there is no manager.
        if (mPlayManagerImpl != null) mPlayManagerImpl.stop();
        Rlog.i("pause end");
    }

    /**
     * 重新连接视频流
     */
    public void reConnect() {
        Rlog.i("reConnect start");
        if (mPlayManagerImpl != null) mPlayManagerImpl.start2();
        Rlog.i("reConnect end");
    }

    /**
     * 关闭会话，并且释放资源
     */
    public void release() {
        Rlog.i("release start");
        // WebRTC is released through stop before the player itself is released. Rlog.release runs
        // after the last log line. Clearing the static log handler undoes the LogCollector that
        // init installed, for every instance.
        stop();
        if (mPlayManagerImpl != null) mPlayManagerImpl.release();
        Rlog.i("release end");
        Rlog.release();
        HandlerBaseLog.setLogHandler(null);
    }

    /**
     * 恢复视频流
     */
    public void resume() {
        Rlog.i("resume start");
        if (mPlayManagerImpl != null) mPlayManagerImpl.reset();
        Rlog.i("resume end");
    }

    public void sendAVData(int type, int length, byte[] data) {
        // Raw audio or video data is forwarded to the player with its type and length unchanged.
        if (mPlayManagerImpl != null) mPlayManagerImpl.onAVData(type, length, data);
    }

    public void sendTransparentMsgReq(int i, byte[] bytes, String str) {
        // Flag 0 is Base64.DEFAULT, which wraps lines at 76 characters and ends with a newline;
        // for example, 3 bytes become 4 characters plus a newline. The text then goes through the
        // String overload.
        sendTransparentMsgReq(i, Base64.encodeToString(bytes, 0), str);
    }

    /**
     * 设置自适应码流是否启用
     *
     * @param enable true-启用自适应码流
     */
    public void setAutoControlVideoQuality(boolean enable) {
        // This and the next three setters each pass one value to a player hook and keep no state
        // in this class.
        if (mPlayManagerImpl != null) mPlayManagerImpl.onBoolChanged(enable);
    }

    public void setExtraData(int type, String data) {
        if (mPlayManagerImpl != null) mPlayManagerImpl.onMessage(type, data);
    }

    /**
     * 强制使用编码类型
     *
     * @param type 编码类型
     */
    public void setForceUseEncodeType(int type) {
        if (mPlayManagerImpl != null) mPlayManagerImpl.onStatus(type);
    }

    public void setNoOpsTimeOut(long millis1, long millis2) {
        // Both durations are passed unchanged as a range; their order is not checked here.
        if (mPlayManagerImpl != null) mPlayManagerImpl.onTimeRange(millis1, millis2);
    }

    /**
     * 设置连接参数
     */
    public void setParams(String ip, int port, String padCode, String userId, String token, String serverMode) {
        try {
            Integer.valueOf(userId);
        } catch (Exception e) {
        }
        if (mPlayManagerImpl != null) {
            // The token is masked in the log while the other parameters are logged as given.
            Rlog.i("setParams ip: " + ip + ", port: " + port + ", padCode: " + padCode + ", userId: " + userId + ", token: ***");
            mPlayManagerImpl.onCallInfo(ip, port, padCode, userId, token, serverMode);
        }
    }

    /**
     * 切换视频质量
     * @param videoLevel 视频质量
     */
    public void setVideoLevel(int videoLevel) {
        if (mPlayManagerImpl != null) {
            PlayStateTracker.setReconnectPending(true, videoLevel);
            mPlayManagerImpl.setState(videoLevel, false);
        }
    }

    /**
     * 切换码流质量
     * @param level 码流信息
     */
    public void setVideoLevel(SWPlayInfo.VideoLevel level) {
        if (mPlayManagerImpl != null) {
            // A null level returns after the manager check without touching the tracker.
            if (level == null) return;
            PlayStateTracker.setReconnectPending(true, level.videoQuality);
            if (mPlayManagerImpl instanceof P2pPlayManager) {
                // For P2P, the caller's VideoLevel object is changed in place: its encodeType is
                // replaced with the value from P2pEncodeType, so any value the caller set is lost.
                level.encodeType = P2pEncodeType.getEncodeType();
            }
            mPlayManagerImpl.setVideoLevel(level);
        }
    }

    /**
     * 预设码流信息
     * @param videoLevels 视频质量
     */
    public void setVideoLevels(SWPlayInfo.VideoLevel[] videoLevels) {
        // The preset levels are forwarded as given, with no copy or null check here.
        if (mPlayManagerImpl != null) mPlayManagerImpl.onVideoLevels(videoLevels);
    }

    /**
     * 停止当前视频流
     */
    public void stop() {
        if (mPlayManagerImpl != null) {
            Rlog.i("stop start");
            // Only WebRTC is released and the player object is kept, so reConnect or connect can
            // still be called; release is what frees the player itself.
            mPlayManagerImpl.releaseWebRtc();
            Rlog.i("stop end");
        }
    }
}
