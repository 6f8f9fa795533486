/*
 * Runs one remote play session over WebRTC: onText opens a WebSocket signalling channel to a URL
 * and exchanges Janus-style JSON packets (attach request, SDP answer, trickle candidates,
 * keepalives), while encoded input and control flags go out as Base64 remote messages on the same
 * session. Signalling events arrive as string types in handleEvent, WebRTC reports as string types
 * in onSignalData, and both update the shared playState string and the PerformanceBean stats. A
 * PlayHandler on the worker looper runs the keepalive, stats polling, level checks and watchdog
 * timers, and a reconnect is start2 tearing everything down followed by HANDLER_RECONNECT
 * rebuilding the clients and calling onText again. Every fatal path ends in handleDisconnect,
 * which stores the error code in the static PlayConfig and, unless paused, reports it once and
 * releases the manager. Pause (stop) and resume (reset) use PlayConfig frame height 1 as the
 * paused marker and PlayConfig quality as the last stored error code.
 */
package app.play.webrtc;

import app.play.sdk.proto.PlayHelper;
import app.control.protocol.message.ShakeStartR;
import app.play.sdk.rtc.DisplayInfo;
import app.config.ListenerRegistry;
import app.config.Timeouts;
import app.control.protocol.MessageDispatcher;
import app.control.protocol.PlayManager;
import app.stream.janus.JanusCallback;
import app.stream.janus.JanusClient;
import app.stream.janus.PacketBuilder;
import app.render.ResponseListener;
import app.signal.SignalListener;
import app.play.sdk.rtc.model.PlayInfo;
import app.play.sdk.rtc.net.ws.WsSender;
import com.nortetec.base.PlayConfig;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.ScreenOrientation;
import com.nortetec.base.av.AVController;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.report.PlayStateTracker;
import com.nortetec.base.report.StatReporter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.armvm.mciwebrtc.IceCandidate;
import com.baidu.armvm.mciwebrtc.VideoDecoderWrapper;
import com.baidu.armvm.webrtcsdk.bean.PerformanceBean;
import com.baidu.armvm.webrtcsdk.drawer.SurfaceViewRenderer;
import com.baidu.armvm.webrtcsdk.log.Rlog;
import com.baidu.armvm.webrtcsdk.protocol.IControl;
import com.baidu.armvm.webrtcsdk.webrtc.WebRtcClient;
import com.baidu.armvm.webrtcsdk.widget.WebRtcViewRender;
import com.nortetec.base.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for the JanusClient, the MessageDispatcher and the WebRtcClient, all three
 * built with this instance in the constructor and built again in HANDLER_RECONNECT.
 */
public class PlayManagerImpl extends PlayManager implements IControl, ResponseListener, SignalListener, JanusCallback {
    private static final String TAG = "PlayManagerImpl";
    /**
     * Set to null by releaseWebRtc and replaced by HANDLER_RECONNECT, so callers test it for null
     * or copy it into a local before use.
     */
    public JanusClient janusSession;
    /**
     * Per-session level data: the level array, per-level counts in levelIndices, the chosen
     * qualities lowIndex and levelIndex, and the defaultLevel derived from the last level.
     */
    public app.play.webrtc.PlayConfig videoLevels;
    public PlayInfo playInfo;

    /**
     * Set by stop when an error code is already stored at pause time; while true, reset returns at
     * once. Cleared by onText and by reset when it chooses to reconnect.
     */
    public volatile boolean beforePauseErrFlag;
    /**
     * Once true, handleDisconnect ignores every later error code; only onText clears it, so each
     * connection reports at most one error.
     */
    public volatile boolean reportErrCode;
    /**
     * Shared by the video and audio branches of RTCStats so pause flags are resent at most once
     * every 500 ms.
     */
    public long lastAvCheckTime = 0;
    /**
     * tryReconnect allows an attempt while this is at most 8 and increments it after each attempt,
     * so eight attempts run before errors are reported; a stop with a stored error also sets it
     * back to 1.
     */
    public int reconnectTryCount = 1;//每次成功重置为1

    /**
     * Holds "connecting", "onOpen", "reconnect", "stop", "onClosed", "onFailure" or whatever text
     * a pGState event carries such as "starting" or "started"; release sets it to null, which
     * makes tryReconnect refuse.
     */
    public String playState;
    public PerformanceBean performance;
    /**
     * Starts at -1 and is set by HANDLER_RECONNECT; tryReconnect waits until more than 3000 ms
     * have passed since it.
     */
    public long lastReconnectTime = -1;
    /**
     * getPlayerState reports 0 while automatic and fixedLevel otherwise; onFlags passes fixedLevel
     * to setState each time playback is resumed.
     */
    public boolean autoLevel = true;
    public int fixedLevel = 1;
    /**
     * Both timeouts are set by onTimeRange and used as millisecond delays; a value of zero or
     * below, including the initial -1, leaves its watchdog unarmed.
     */
    public long avTimeout = -1;
    public long recvTimeout = -1;

    /**
     * Time of the last error stored by handleDisconnect; reset compares the current time with it,
     * and the initial -1 makes that gap larger than 50000 ms.
     */
    public long lastErrTime = -1;
    public long lastNoRenderTime;
    /**
     * Bound to the worker thread's looper; release removes its messages, quits the thread and sets
     * this to null, so every post here first checks for null.
     */
    public PlayHandler handler = new PlayHandler(workerThread.getLooper());
    /**
     * Receives only HANDLER_RECONNECT, so client rebuilding runs on the main looper; it stays null
     * when no main looper exists, and then no reconnect is posted.
     */
    public PlayHandler mainHandler;

    /**
     * Registered in the constructor and removed in release.
     */
    public ListenerRegistry.Listener noRenderListener = new ListenerRegistry.Listener() {
        @Override
        public void onEvent(String type, String msg) {
            switch(type){
                case "noRenderVideoFrame":
                    lastNoRenderTime = System.currentTimeMillis();
                    // A rotation below zero counts as not yet applied, so mediaMode is applied
                    // once the first no-render report arrives; after release context is null and
                    // the instanceof test fails.
                    if(rotation < 0 && (context instanceof Activity)){
                        rotation = mediaMode;
                        ScreenOrientation.applyOrientation(context, rotation);
                    }
                    break;
            }
        }
    };

    /**
     * The superclass constructor runs before the handler field initializer, so workerThread
     * already exists when the worker PlayHandler is created.
     */
    public PlayManagerImpl(SurfaceViewRenderer renderer, Context cxt) {
        super(renderer, cxt);
        Looper mainLooper = Looper.getMainLooper();
        if(mainLooper != null){
            mainHandler = new PlayHandler(mainLooper);
        }else{
            mainHandler = null;
        }
        // Schedules HANDLER_CLEAN, which deletes files older than 86400000 ms, one day, from
        // external storage.
        PlayHelper.schedule(handler, PlayHandler.HANDLER_CLEAN);
        // Signalling session, dispatcher and WebRTC client are created together; HANDLER_RECONNECT
        // repeats the same steps after releaseWebRtc has dropped them.
        janusSession = new JanusClient(this);
        dispatcher = new MessageDispatcher();
        dispatcher.setListener(this);
        webRtcClient = new WebRtcClient(this);
        webRtcClient.onCreate(CommonUtils.sApplication);
        webRtcClient.setSurface(renderer);
        videoLevels = new app.play.webrtc.PlayConfig();
        // Only a WebRtcViewRender routes its touches to this instance.
        if(renderer instanceof WebRtcViewRender){
            ((WebRtcViewRender)renderer).setITouch(this);
        }
        ListenerRegistry.getInstance().addListener("noRenderVideoFrame", noRenderListener);
    }

    /**
     * Example: after setState(3, false) this returns 3; after setState(0, ...) it returns 0 even
     * though fixedLevel still holds 3.
     */
    @Override
    public int getPlayerState(){
        if(autoLevel){
            return 0;
        }else{
            return fixedLevel;
        }
    }

    /**
     * Each response type is forwarded to its own handler; shake responses go to onShakeEvent.
     */
    @Override
    public void onShakeResponse(int type, Object message) {
        onShakeEvent(type, message);
    }

    @Override
    public void onControlResponse(int type, Object message) {
        handleControlMessage(type, message);
    }

    @Override
    public void onInputResponse(int type, Object message) {
        handleInputMessage(type, message);
    }

    @Override
    public void onOutputResponse(int type, Object message) {
        handleOutputMessage(type, message);
    }

    @Override
    public void onShakeEvent(int type, Object message) {
        // Only type 1 carrying a ShakeStartR is considered; any other type or message is ignored.
        if (type == 1 && message instanceof ShakeStartR) {
            a.b.a.b table = (ShakeStartR) message;
            // reads the first int field of the table, 0 when it is absent
            int offset = table.a(4);
            // Example: an absent field gives offset 0, the value counts as 0 and status 2 is sent;
            // a stored value of 5 sends nothing.
            if ((offset != 0 ? table.b.getInt(offset + table.a) : 0) == 0) {
                onShakeState(2);
            }
        }
    }

    /**
     * The handshake's state, reported to the callback (2: the device accepted the session).
     */
    public void onShakeState(int state) {
        // playCallback can be null, in which case the state is dropped.
        if (playCallback != null) {
            playCallback.onStatus(state);
        }
    }

    @Override
    public void onFrameEncoded(byte[] msg, int flag) {
        // Null or empty frames are dropped without touching lastDataTime.
        if(msg != null && msg.length > 0){
            try{
                // HANDLER_NO_RESPONSE measures its gap from this time, so every sent frame
                // postpones that watchdog.
                lastDataTime = System.currentTimeMillis();
                String data = new String(Base64.encode(msg, Base64.NO_WRAP), "UTF-8");
                // Read once into a local because releaseWebRtc can set the field to null between
                // the check and the call; a failed encoding is only printed.
                JanusClient janusClient = janusSession;
                if(janusClient != null){
                    janusClient.sendRemoteMessage(data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true whenever a reconnect is permitted at all, even when the attempt itself is
     * skipped, and callers treat true as handled and report no error.
     */
    public final boolean tryReconnect() {
        Rlog.d(TAG, "auto reconnect, mReconTryCount:" + reconnectTryCount + " pGState:" + playState);
        // Requires a live state, fewer than nine attempts so far and not being paused (frame
        // height 1). Example: with reconnectTryCount at 9 this returns false and the caller
        // reports its error code.
        if (playState != null && reconnectTryCount <= 8 && PlayConfig.getFrameHeight() != 1) {
            // Skips the attempt when the last rebuild was 3000 ms ago or less, or when a teardown
            // or reconnect is already under way.
            if (System.currentTimeMillis() - lastReconnectTime > 3000
                && !"reconnect".equals(playState)
                && !"stop".equals(playState)) {
                start2();
                // start2 removes any queued HANDLER_RECONNECT first, so exactly one fresh rebuild
                // is queued on the main looper here.
                if(mainHandler != null){
                    mainHandler.sendEmptyMessage(PlayHandler.HANDLER_RECONNECT);
                }
                reconnectTryCount++;
            }
            return true;
        }
        return false;
    }

    /**
     * 重连
     */
    @Override
    public void start2() {
        // Tears down the current connection only; the rebuild happens later in HANDLER_RECONNECT.
        Rlog.d(TAG, "reConnect, mReconTryCount:" + reconnectTryCount);
        PlaySessionInfo.setReconnectCount(reconnectTryCount);
        // The start time is stored only for the first attempt of a series, so it marks when the
        // whole reconnect series began.
        if(reconnectTryCount == 1){
            PlaySessionInfo.setReconnectStartTime(System.currentTimeMillis());
        }
        playState = "reconnect";
        // releaseWebRtc overwrites the "reconnect" state with "stop", so after this call
        // tryReconnect and onText both see "stop" until onText sets "connecting".
        releaseWebRtc();
        if(handler != null){
            handler.removeMessages(PlayHandler.HANDLER_INIT_TIMEOUT);
            handler.removeMessages(PlayHandler.HANDLER_WEBRTC_CREATE);
            handler.removeMessages(PlayHandler.HANDLER_CREATE_TIMEOUT);
            // Clears every pending worker message, including the keepalive loop, stats polling and
            // all watchdogs, so none fire against the released clients.
            handler.removeCallbacksAndMessages(null);
        }

        if(mainHandler != null){
            mainHandler.removeMessages(PlayHandler.HANDLER_RECONNECT);
        }
    }

    @Override
    public void sendData(byte[] data) {
        if (data != null && janusSession != null) {
            try {
                // NO_WRAP keeps the Base64 text on one line.
                String content = new String(Base64.encode(data, Base64.NO_WRAP), "UTF-8");
                janusSession.sendRemoteMessage(content);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Touch stays enabled either way; only audio and video playback follow the mute flag.
     */
    @Override
    public void setMuted(boolean mute) {
        // Whether audio plays is stored in `running`, and `reset` uses it again when resuming.
        running = !mute;
        onFlags(!mute, true);
    }

    /**
     * Worker messages are removed before the worker thread quits, so no timer runs afterwards;
     * handler and mainHandler end as null, turning every later post in this class into a no-op.
     */
    @Override
    public void release() {
        super.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(mainHandler != null){
            mainHandler.removeMessages(PlayHandler.HANDLER_RECONNECT);
            mainHandler = null;
        }

        if(workerThread != null){
            workerThread.quit();
            workerThread = null;
        }
        AVController.release();
        // Removes the listener the constructor registered, so the registry no longer calls into
        // this instance.
        ListenerRegistry.getInstance().removeListener("noRenderVideoFrame", noRenderListener);
        playInfo = null;
        playState = null;
        context = null;
        super.release();
    }

    /**
     * Guarded by the "stop" state, so a second call returns at once; PlayConfig stop state moves
     * from 1 to 2 around closing the WebSocket.
     */
    @Override
    public void releaseWebRtc() {
        if("stop".equals(playState)){
            return;
        }
        PlayConfig.setStopState(1);
        playState = "stop";
        if (janusSession != null) {
            // The socket is closed only when a session exists.
            WsSender.INSTANCE.close();
        }
        PlayConfig.setStopState(2);
        if (janusSession != null) {
            // Pending transactions and buffered candidates are cleared and the session's listener
            // is detached before the reference is dropped.
            if (janusSession.transactions != null) {
                janusSession.transactions.clear();
                janusSession.transactions = null;
            }
            if (janusSession.candidates != null) {
                janusSession.candidates.clear();
            }
            janusSession.listener = null;
            janusSession = null;
        }
        if (webRtcClient != null) {
            webRtcClient.onDestroy();
            webRtcClient = null;
        }

        // The dispatcher listener is cleared as well, and webRtcClient and dispatcher end as null
        // until HANDLER_RECONNECT creates new ones.
        if (dispatcher != null) {
            dispatcher.listener = null;
            dispatcher = null;
        }
    }

    /**
     * Stores the URL even when it is empty, but only a non-empty URL with a live session starts a
     * connection.
     */
    @Override
    public void onText(String text) {
        if (playInfo == null) {
            playInfo = new PlayInfo();
        }
        playInfo.url = text;
        if (!TextUtils.isEmpty(text) && janusSession != null) {
            reportErrCode = false;
            beforePauseErrFlag = false;
            // Clearing both error flags and the PlayConfig values lets a fresh connection report
            // its own first error.
            PlayConfig.reset();
            // On a first connect the init timeout is armed and the played flag cleared; after a
            // reconnect the state is "stop", so stats polling starts after 1000 ms instead and the
            // init timeout stays unarmed.
            if(!"stop".equals(playState)){
                //超时未进入会调用onToggle提供关于错误码的回调
                if(handler != null){
                    handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_INIT_TIMEOUT, Timeouts.defaultTimeoutMs);
                }
                PlayConfig.setEnabled(false);
            }else{
                if(handler != null){
                    handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_STATE_TIMEOUT, 1000);
                }
            }
            // The old first-packet message is removed before a new one is posted 10000 ms ahead,
            // so only one is ever pending.
            if(handler != null){
                handler.removeMessages(PlayHandler.HANDLER_FIRST_PKT_TIMEOUT);
            }
            if(handler != null){
                handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_FIRST_PKT_TIMEOUT, 10000);
            }
            performance = null;
            performance = new PerformanceBean();
            playState = "connecting";
            lastErrTime = -1;
            // The WebSocket connects only when the session is not already connected.
            if (!TextUtils.isEmpty(text) && !janusSession.connected) {
                WsSender.INSTANCE.connect(text);
            }
            if(playCallback != null){
                playCallback.onMode(2);
            }
        }
    }

    /**
     * Handles signalling events by type; heartbeat events are left out of the debug log and logged
     * only at info level in their own case.
     */
    public void handleEvent(String event, String message) {
        if(!"pGheartbeat".equals(event)){
            Rlog.d(TAG, "onEvent type: " + event + ", msg: " + message);
        }
        switch (event) {
            case "pOnOpen":
                playState = "onOpen";
                break;
            case "pOnClosedNormal":
                // A normal close during a reconnect triggers the rebuild instead of an error.
                if("reconnect".equals(playState)){
                    if(mainHandler != null){
                        mainHandler.sendEmptyMessage(PlayHandler.HANDLER_RECONNECT);
                    }
                    break;
                }
                // Outside a stop, a normal close reports 30003.
                if(!"stop".equals(playState)){
                    handleErrCode(null, 30003);
                    playState = "onClosed";
                }
                break;
            case "pOnSendException":
                Rlog.i(TAG, "needReconnect pOnSendException");
                break;
            case "pOnClosed":
                Rlog.i(TAG, "needReconnect pOnClosed");
                // An abnormal close becomes a reconnect when tryReconnect allows one; otherwise it
                // reports 30003 unless the session was stopped.
                if(tryReconnect() || "stop".equals(playState)){
                    break;
                }
                handleErrCode(null, 30003);
                playState = "onClosed";
                break;
            case "pOnFailure":
                Rlog.i(TAG, "needReconnect pOnFailure");
                if(tryReconnect()){
                    break;
                }
                // When no reconnect is allowed, a failure while still connecting reports 30001, a
                // failure later reports 30002, and a stopped session reports nothing.
                int errCode = 30002;
                if("connecting".equals(playState)){
                    errCode = 30001;
                }else if("stop".equals(playState)){
                    break;
                }
                handleErrCode(null, errCode);
                playState = "onFailure";
                break;
            case "rmsg":
                // Copied into a local because a teardown can set the field to null.
                MessageDispatcher dispatcher = this.dispatcher;
                if (dispatcher != null) {
                    dispatcher.handleBase64(message);
                }
                break;
            case "pCreate":
                // Once the session is created the reconnect timeout is cancelled, the keepalive
                // loop starts after 2000 ms and the create timeout is armed for 10000 ms.
                if(handler != null){
                    handler.removeMessages(PlayHandler.HANDLER_RECONNECT_TIMEOUT);
                }
                if(handler != null){
                    handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_WEBRTC_CREATE, 2000);
                }
                if(handler != null){
                    handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_CREATE_TIMEOUT, 10000);
                }
                break;
            case "kick":
                // The real error code travels in the message text; handleErrCode parses it.
                handleErrCode(message, -30000);
                break;
            case "pAttach":
                // Builds the screen request from playInfo; nothing is sent when either the session
                // or playInfo is missing.
                if (janusSession != null && playInfo != null) {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("id", playInfo.id);
                        body.put("ip", playInfo.ip);
                        body.put("port", playInfo.port);
                        body.put("padcode", playInfo.padCode);
                        body.put("userid", playInfo.userId);
                        body.put("token", playInfo.token);
                        body.put("appname", playInfo.appName);
                        body.put("type", playInfo.type);
                        body.put("video_level", playInfo.videoLevel);
                        body.put("offer_audio", playInfo.offerAudio);
                        body.put("offer_video", playInfo.offerVideo);
                        body.put("offer_data", playInfo.offerData);
                        // Level lists are sent only when enabled through onBoolChanged, and each
                        // only when onVideoLevels produced it.
                        if(playInfo.levelsEnabled){
                            if (!TextUtils.isEmpty(playInfo.resolutionLevels)) {
                                body.put("resolution_levels", playInfo.resolutionLevels);
                            }
                            if (!TextUtils.isEmpty(playInfo.bitrateLevels)) {
                                body.put("bitrate_levels", playInfo.bitrateLevels);
                            }
                            if (!TextUtils.isEmpty(playInfo.fpsLevels)) {
                                body.put("fps_levels", playInfo.fpsLevels);
                            }
                        }
                        // Device width and height are added only for video level 0; they come from
                        // the first entry given to onVideoLevels.
                        if(playInfo.videoLevel == 0){
                            body.put("dev_width", playInfo.devWidth);
                            body.put("dev_height", playInfo.devHeight);
                        }
                        body.put("request", playInfo.request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject packet = new JSONObject();
                    // The 11-character random transaction is recorded with the label
                    // "pRequestScreening" before sending, so the session can match the reply to
                    // this request.
                    String transaction = CommonUtils.getRandomString(11);
                    try {
                        packet.put("janus", "message");
                        packet.put("body", body);
                        packet.put("transaction", transaction);
                        packet.put("session_id", janusSession.sessionId);
                        packet.put("handle_id", janusSession.handleId);
                        String data = packet.toString();
                        janusSession.putTransaction(transaction, "pRequestScreening");
                        // the packet carries the token, so only the transaction is logged
                        Rlog.i("a", "sendMessage: " + transaction);
                        WsSender.INSTANCE.send(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "pRequestScreenCompleted":
                // The message is the remote description; the answer comes back through
                // onSignalData as "answerSdp".
                if (webRtcClient != null) {
                    webRtcClient.createAnswer(message);
                }
                break;
            case "pGCandidate": {
                // A candidate is applied only in the "starting" state; in other states it is not
                // passed to the WebRTC client here.
                int recTryCount = 1;
                if (webRtcClient != null && "starting".equals(playState)) {
                    webRtcClient.addIceCandidate(PlayHelper.parseCandidate(message));
                }
                // A candidate means the connection is working again, so a count above 1 goes back
                // to 1 and the reconnect is reported as successful.
                if(this.reconnectTryCount > recTryCount){
                    this.reconnectTryCount = recTryCount;
                    reportReconnect(true);
                }
                // onStart is called for every candidate event, not only the first.
                if(playCallback != null){
                    playCallback.onStart();
                }
                break;
            }
            case "pGState":
                // The server's state text replaces playState directly.
                playState = message;
                if ("starting".equals(message) && webRtcClient != null) {
                    // Candidates buffered in the session are applied in order and then cleared;
                    // the case ends there, which is fine because the message is "starting", not
                    // "started".
                    if (janusSession != null && janusSession.candidates.size() > 0) {
                        ArrayList<String> candidates = janusSession.candidates;
                        for (int i = 0; i < candidates.size(); i++) {
                            webRtcClient.addIceCandidate(PlayHelper.parseCandidate(candidates.get(i)));
                        }
                        candidates.clear();
                        break;
                    }
                }
                // On "started" the level check runs every 30000 ms and the level reset every
                // 600000 ms, each rescheduling itself.
                if("started".equals(message)){
                    if(handler != null){
                        handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_FIRST_IMAGE_TIMEOUT, 30000);
                    }
                    if(handler != null){
                        handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_ALIVE, 600000);
                    }
                }
                break;
            case "pGheartbeat": {
                Rlog.i(TAG, "heartbeat: "+message);
                // A numeric heartbeat is the round-trip time in the value stored in performance; a
                // non-numeric one is ignored.
                if (!TextUtils.isEmpty(message)) {
                    try {
                        int rtt = Integer.valueOf(message);
                        Rlog.i(TAG, "handlerHeartBeat rtt: " + rtt);
                        if (performance != null) {
                            performance.setRtt(rtt);
                        }
                        return;
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
        }
    }

    /**
     * Pauses playback: frame height 1 marks the session as paused for reset, tryReconnect and the
     * RTCStats pause checks.
     */
    @Override
    public void stop() {
        lastErrTime = -1;
        // The no-response watchdog is cancelled, and the receive timeout is armed only when
        // recvTimeout is positive and a first frame was rendered.
        if(this.handler != null){
            this.handler.removeMessages(PlayHandler.HANDLER_NO_RESPONSE);
        }
        if(recvTimeout > 0 && PlayConfig.isEnabled()){
            if(this.handler != null){
                this.handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_REC_TIMEOUT, recvTimeout);
            }
        }
        // Sends flags that turn off both playback and touch.
        onFlags(false, false);
        // If no frame was ever rendered, the init timeout is cancelled so the pause is not
        // reported as a failed start.
        if(!PlayConfig.isEnabled() && handler != null){
            handler.removeMessages(PlayHandler.HANDLER_INIT_TIMEOUT);
        }
        if(handler != null){
            handler.removeMessages(PlayHandler.HANDLER_FIRST_PKT_TIMEOUT);
        }

        PlayConfig.setFrameHeight(1);
        // An error already stored before pausing sets beforePauseErrFlag, which makes the next
        // reset do nothing.
        if(PlayConfig.getQuality() > 0){
            beforePauseErrFlag = true;
            reconnectTryCount = 1;
        }
        AVController.pause();
    }

    /**
     * Resumes only a session paused by stop with no error stored before the pause; any other call
     * returns at once.
     */
    @Override
    public void reset() {
        boolean skipErrCode = false;
        Rlog.i("resume pauseState: "+PlayConfig.getFrameHeight() +", mIsBeforePauseErrCode: "+beforePauseErrFlag);
        if (1 != PlayConfig.getFrameHeight() || beforePauseErrFlag) {
            Rlog.i("resume don't call pause or has errorCode");
            return;
        }
        // Example: an error stored 60000 ms ago gives a gap above 50000 and allows the reconnect
        // path; with lastErrTime at -1 the gap is always that large.
        long timeoutErrCodeGap = System.currentTimeMillis() - lastErrTime;
        Rlog.i("resume timeoutErrCodeGap: " + timeoutErrCodeGap);
        if(timeoutErrCodeGap > 50000){
            skipErrCode = true;
        }
        if(handler != null){
            handler.removeMessages(PlayHandler.HANDLER_REC_TIMEOUT);
        }
        if(avTimeout > 0 && PlayConfig.isEnabled()){
            if(handler != null){
                handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_NO_RESPONSE, avTimeout);
            }
        }
        // Frame height must read 2 before handleDisconnect below, since that method only stores
        // the code while it reads 1.
        PlayConfig.setFrameHeight(2);
        // Reserved count stays 1 during the resume and becomes 2 only when it finishes; the error
        // report path returns before reaching 2.
        PlayConfig.setReservedCount(1);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_FIRST_PKT_TIMEOUT, 10000);
        }

        // A code stored while paused is handled here, because handleDisconnect only records it
        // during a pause.
        int errCode = PlayConfig.getQuality();
        if (errCode > 0) {
            // Example: 30003 stored 60000 ms ago starts with "30" and is old enough, so a
            // reconnect is tried; 20004, or 30003 from 10000 ms ago, is reported and the session
            // ends with 10007.
            if (skipErrCode && String.valueOf(errCode).startsWith("30")) {
                beforePauseErrFlag = false;
                Rlog.i(TAG, "needReconnect resume errCode: " + errCode);
                tryReconnect();
            } else {
                PlaySessionInfo.setErrorCode(errCode);
                handleDisconnect(10007);
                return;
            }
        } else {
            // With no stored error, playback resumes; if no frame was ever rendered, the init
            // timeout is armed again.
            AVController.resume();
            // Restores audio/video according to the play flag saved by `setMuted`, with touch on.
            onFlags(running, true);
            if(!PlayConfig.isEnabled() && handler != null){
                handler.sendEmptyMessageDelayed(PlayHandler.HANDLER_INIT_TIMEOUT, Timeouts.defaultTimeoutMs);
            }
        }
        PlayConfig.setReservedCount(2);
    }

    /**
     * Levels are 1-based and clamped to the last entry. Example: with three levels, 2 selects
     * index 1 and 5 selects index 2; 0 turns automatic mode on, and negative levels are ignored.
     */
    @Override
    public void setState(int level, boolean isAuto) {
        if (videoLevels != null) {
            if (level > 0) {
                SWPlayInfo.VideoLevel videoLevel = null;
                // A manual choice sets fixedLevel, turns automatic mode off, and sets both
                // lowIndex and levelIndex to the level's quality.
                if (!isAuto) {
                    autoLevel = false;
                    fixedLevel = level;
                }
                // With one level or none, videoLevel stays null and null is passed on.
                if (videoLevels.videoLevels != null && videoLevels.videoLevels.length > 1) {
                    if (level > videoLevels.videoLevels.length) {
                        videoLevel = videoLevels.videoLevels[videoLevels.videoLevels.length - 1];
                    } else {
                        videoLevel = videoLevels.videoLevels[level - 1];
                    }
                    if (!isAuto) {
                        videoLevels.lowIndex = videoLevels.levelIndex = videoLevel.videoQuality;
                    } else if (videoLevels.defaultLevel != null) {
                        if (videoLevel.videoQuality == videoLevels.defaultLevel.videoQuality
                            && videoLevels.lowIndex != videoLevel.videoQuality) {
                            videoLevel = videoLevels.defaultLevel;
                        }
                    }
                }
                setVideoLevel(videoLevel);
            } else if(level == 0){
                autoLevel = true;
            }
        }
    }

    /**
     * Resuming playback first re-applies fixedLevel as an automatic choice, so the current level
     * is sent again along with the flags.
     */
    @Override
    public void onFlags(boolean canPlay, boolean canTouch) {
        if (canPlay) {
            setState(fixedLevel, true);
        }
        // The flag packet goes out through sendData, so it is dropped while no session exists.
        byte[] data = PacketBuilder.buildFlags(canPlay, canTouch);
        Rlog.i(TAG, "avPauseOrResume, aResume: "+canPlay +"， vResume： "+canTouch);
        sendData(data);
    }

    /**
     * The first entry supplies the device size used in the attach request for video level 0.
     */
    @Override
    public void onVideoLevels(SWPlayInfo.VideoLevel[] levels) {
        if (levels != null && levels.length > 0) {
            if (playInfo == null) {
                playInfo = new PlayInfo();
            }
            if(levels[0] != null){
                playInfo.devWidth = levels[0].width;
                playInfo.devHeight = levels[0].height;
            }
            SWPlayInfo.VideoLevel arg = null;
            StringBuilder resolutionLevel = null;
            StringBuilder bitrateLevel = null;
            StringBuilder fpsLevel = null;
            // The loop always runs four times; when fewer than four levels exist, or an entry is
            // null, arg keeps the previous entry and that entry is appended again. Example: levels
            // 720x1280 and 540x960 give "720x1280,540x960,540x960,540x960".
            for (int i=0, LEVEL_NUM = 4; i < LEVEL_NUM; i++) {
                if (levels.length > i) {
                    arg = levels[i];
                }
                if (arg != null) {
                    // Each non-null entry object is changed in place to encode type 2.
                    arg.encodeType = 2;
                    // The builders are created only for a non-null first entry, so a null first
                    // entry leaves all three lists unset.
                    if (0 == i) {
                        resolutionLevel = new StringBuilder(LEVEL_NUM);
                        bitrateLevel = new StringBuilder(LEVEL_NUM);
                        fpsLevel = new StringBuilder(LEVEL_NUM);
                        resolutionLevel.append(arg.width).append("x").append(arg.height);
                        bitrateLevel.append(arg.bitrate);
                    } else {
                        if (resolutionLevel != null) {
                            resolutionLevel.append(",").append(arg.width).append("x").append(arg.height);
                        }
                        if (bitrateLevel != null) {
                            bitrateLevel.append(",").append(arg.bitrate);
                        }
                        if (fpsLevel != null) {
                            fpsLevel.append(",");
                        }
                    }
                    if (fpsLevel != null) {
                        // Frame rates are written as max-min. Example: 30 and 15 give "30-15".
                        fpsLevel.append(arg.maxFps).append("-").append(arg.minFps);
                    }
                }
            }
            if (arg != null) {
                if (resolutionLevel != null) {
                    playInfo.resolutionLevels = resolutionLevel.toString();
                }
                if (bitrateLevel != null) {
                    playInfo.bitrateLevels = bitrateLevel.toString();
                }
                if (fpsLevel != null) {
                    playInfo.fpsLevels = fpsLevel.toString();
                }
            }
        }
        if (videoLevels != null) {
            if (levels != null && levels.length > 0) {
                // A fresh zero count per level replaces the old counts; maxQuality keeps the
                // highest videoQuality seen and is never lowered here.
                videoLevels.levelIndices = new int[levels.length];
                videoLevels.videoLevels = levels;
                for (int i = 0; i < levels.length; i++) {
                    videoLevels.levelIndices[i] = 0;
                    SWPlayInfo.VideoLevel level = levels[i];
                    if (level != null && videoLevels.maxQuality < level.videoQuality) {
                        videoLevels.maxQuality = level.videoQuality;
                        Rlog.i("setVideoLevels, " + level.toString());
                    }
                    // the last level is the template of the default level
                    if (i == levels.length - 1 && level != null) {
                        SWPlayInfo.VideoLevel defaultLevel = new SWPlayInfo.VideoLevel();
                        videoLevels.defaultLevel = defaultLevel;
                        defaultLevel.encodeType = level.encodeType;
                        defaultLevel.width = level.width;
                        defaultLevel.height = level.height;
                        // The default level copies the last level but caps the maximum frame rate
                        // at 20 and sets bitrate to 1500.
                        defaultLevel.maxFps = 20;
                        defaultLevel.minFps = level.minFps;
                        defaultLevel.bitrate = 1500;
                        defaultLevel.gop = level.gop;
                        defaultLevel.resolutionLevel = level.resolutionLevel;
                        defaultLevel.videoQuality = level.videoQuality;
                        defaultLevel.maxDelay = level.maxDelay;
                        defaultLevel.minDelay = level.minDelay;
                    }
                }
            }
        }
        // Passed on even when levels is null or empty.
        PlaySessionInfo.setVideoLevels(levels);
    }

    /**
     * An empty app name keeps the previous one, while every other field is overwritten; padCode
     * also becomes streamUrl.
     */
    @Override
    public void onCallInfo(String ip, int port, String padCode,
            String userId, String token, String appName) {
        if (playInfo == null) {
            playInfo = new PlayInfo();
        }
        playInfo.ip = ip;
        playInfo.port = port;
        playInfo.padCode = padCode;
        playInfo.userId = userId;
        playInfo.token = token;
        if (!TextUtils.isEmpty(appName)) {
            playInfo.appName = appName;
        }
        streamUrl = padCode;
        PlaySessionInfo.setExtraInfo(appName);
    }

    /**
     * Read when the attach request is built to decide whether the level lists are sent.
     */
    @Override
    public void onBoolChanged(boolean levelsEnabled) {
        if (playInfo == null) {
            playInfo = new PlayInfo();
        }
        playInfo.levelsEnabled = levelsEnabled;
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
    }

    /**
     * Marks the session as played and starts stats polling at once; that first poll also cancels
     * the init timeout.
     */
    @Override
    public void onFirstFrameRendered() {
        Rlog.i("onFirstFrameRendered");
        PlayConfig.setEnabled(true);
        if (handler != null) {
            handler.sendEmptyMessage(PlayHandler.HANDLER_STATE_TIMEOUT);
        }
        if(playCallback != null){
            DisplayInfo size = DisplayInfo.Holder.INSTANCE;
            playCallback.onSizeChanged(null, size.width, size.height);
            playCallback.onFrame(2);
        }
    }

    /**
     * Acts only on the first error while no error has been reported and PlayConfig level is 0.
     * Example: 20004 while playing is stored, reported through onToggle(true, 20004), and the
     * manager is released; 20004 while paused is only stored for reset.
     */
    public final void handleDisconnect(int errCode) {
        Rlog.i("handlerDisconnect errCode: " + errCode + ", lastErrCode: " + PlayConfig.getQuality()
            + ", mIsReportErrCode: " + reportErrCode + ", stoppingState: " + PlayConfig.getLevel()
            + ", pauseState: " + PlayConfig.getFrameHeight());
        if (!reportErrCode && PlayConfig.getLevel() == 0) {
            // Code and time are stored even while paused, so reset can act on them later.
            PlayConfig.setQuality(errCode);
            lastErrTime = System.currentTimeMillis();
            int currentState = PlayConfig.getFrameHeight();
            // The timers cancelled here would otherwise report further errors after this one.
            if (currentState != 1) {
                reportReconnect(false);
                reportErrCode = true;
                if (handler != null) {
                    handler.removeMessages(PlayHandler.HANDLER_INIT_TIMEOUT);
                }
                if (handler != null) {
                    handler.removeMessages(PlayHandler.HANDLER_WEBRTC_CREATE);
                }
                if (handler != null) {
                    handler.removeMessages(PlayHandler.HANDLER_CREATE_TIMEOUT);
                }
                if (playCallback != null) {
                    StatReporter.reportError(errCode, 1);
                    playCallback.onToggle(true, errCode);
                }
                // Release follows the report.
                release();
            }
        }
    }

    /**
     * One class serves both loopers; reposts always go through the worker handler field, even from
     * a message handled on the main looper.
     */
    public class PlayHandler extends Handler {
        private static final int HANDLER_WEBRTC_CREATE = 1;
        private static final int HANDLER_STATE_TIMEOUT = 2;
        public static final int HANDLER_FIRST_IMAGE_TIMEOUT = 3;
        private static final int HANDLER_ALIVE = 4;
        private static final int HANDLER_INIT_TIMEOUT = 5;
        private static final int HANDLER_CREATE_TIMEOUT = 6;
        private static final int HANDLER_CLEAN = 7;
        private static final int HANDLER_RECONNECT = 8;
        private static final int HANDLER_NO_RESPONSE = 9;
        private static final int HANDLER_REC_TIMEOUT = 10;
        private static final int HANDLER_RECONNECT_TIMEOUT = 11;
        private static final int HANDLER_FIRST_PKT_TIMEOUT = 12;

        public PlayHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sends a keepalive every 2000 ms while a session exists; each transaction label
                // carries the send time, and the loop ends when the session is gone.
                case HANDLER_WEBRTC_CREATE:
                    JanusClient janusClient = janusSession;
                    if (janusClient != null) {
                        JSONObject packet = new JSONObject();
                        String transaction = CommonUtils.getRandomString(11);
                        try {
                            packet.put("janus", "keepalive");
                            packet.put("session_id", janusClient.sessionId);
                            packet.put("transaction", transaction);
                            String data = packet.toString();
                            janusClient.putTransaction(transaction, "keepalive" + System.currentTimeMillis());
                            WsSender.INSTANCE.send(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(HANDLER_WEBRTC_CREATE, 2000);
                        }
                    }
                    break;
                case HANDLER_INIT_TIMEOUT:
                    // An expired init timeout reports 10006 unless the session is paused.
                    if(!paused){
                        handleDisconnect(10006);
                    }
                    break;
                // Polls WebRTC stats every 1000 ms. While playing with an A/V timeout, it arms the
                // no-response watchdog when it is not armed; a pause has the receive timeout.
                case HANDLER_STATE_TIMEOUT:
                    if(handler != null){
                        handler.removeMessages(HANDLER_INIT_TIMEOUT);
                    }
                    // Frame height other than 1 means not paused; hasMessages keeps a single
                    // pending watchdog.
                    if (avTimeout > 0 && PlayConfig.getFrameHeight() != 1) {
                        if(handler != null && !handler.hasMessages(HANDLER_NO_RESPONSE)){
                            handler.sendEmptyMessageDelayed(HANDLER_NO_RESPONSE, avTimeout);
                        }
                    }
                    // Polling continues every 1000 ms only while webRtcClient exists.
                    if (webRtcClient != null) {
                        webRtcClient.getStates();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(HANDLER_STATE_TIMEOUT, 1000);
                        }
                    } else {
                        Rlog.d(TAG, "call getStates() mWebRtcClient is null");
                    }
                    break;
                case HANDLER_FIRST_IMAGE_TIMEOUT:
                    // Every 30000 ms picks the level with the highest count; ties go to the later
                    // index because of the less-or-equal test, and isMidValuePosition holds the
                    // index that led before the last new maximum.
                    if (videoLevels != null) {
                        int level = -1;
                        int[] coldIndexValues = videoLevels.levelIndices;
                        if (coldIndexValues != null && coldIndexValues.length > 0) {
                            if (videoLevels.enabled) {
                                int isMidValuePosition = -1;
                                int midQualityIndex = -1;
                                int hasMaxValueIndex = -1;
                                for (int i = 0; i < coldIndexValues.length; i++) {
                                    Rlog.d("a", "checkFixedVideoLevel "+i+": "+coldIndexValues[i]);
                                    // Example: counts [4,5,0] give maximum 5 at index 1 with index
                                    // 0 before it; the gap of 1 is below 3, so level 2 is applied
                                    // and lowIndex becomes that level's quality. Counts [0,5,4]
                                    // give a gap of 5 and no change.
                                    if (hasMaxValueIndex <= coldIndexValues[i]) {
                                        isMidValuePosition = midQualityIndex;
                                        midQualityIndex = i;
                                        hasMaxValueIndex = coldIndexValues[i];
                                    }
                                }

                                Rlog.d("a", "checkFixedVideoLevel maxQualityIndex: "+midQualityIndex+",midQualityInex："
                                    +isMidValuePosition);
                                // two neighbouring levels with close counts: keep the higher index
                                if (hasMaxValueIndex > 1 && isMidValuePosition >= 0
                                    && Math.abs(midQualityIndex - isMidValuePosition) == 1
                                    && Math.abs(coldIndexValues[midQualityIndex] - coldIndexValues[isMidValuePosition]) < 3) {
                                    if(midQualityIndex < isMidValuePosition){
                                        midQualityIndex = isMidValuePosition;
                                    }
                                    videoLevels.lowIndex = videoLevels.videoLevels[midQualityIndex].videoQuality;
                                    level = midQualityIndex + 1;
                                    Rlog.d("a", "checkFixedVideoLevel level: "+level+", recommendQuality: "+videoLevels.lowIndex);
                                }
                            }
                            // Counts are cleared each round, so every decision uses only the last
                            // 30000 ms.
                            for (int i = 0; i < coldIndexValues.length; i++) {
                                coldIndexValues[i] = 0;
                            }
                        }
                        if (level > 0) {
                            setState(level, true);
                        }
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(HANDLER_FIRST_IMAGE_TIMEOUT, 30000);
                        }
                    }
                    break;
                case HANDLER_ALIVE:
                    // Every 600000 ms, ten minutes, lowIndex is set back to the manually chosen
                    // quality.
                    if (videoLevels != null) {
                        videoLevels.lowIndex = videoLevels.levelIndex;
                    }
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(HANDLER_ALIVE, 600000);
                    }
                    break;
                case HANDLER_CLEAN:
                    // 86400000 ms is one day.
                    CommonUtils.removeTimeoutFile(CommonUtils.getExternalStorageFilePath(), 86400000L);
                    break;
                case HANDLER_RECONNECT:
                    // Rebuilds the session, dispatcher and WebRTC client, then reconnects to the
                    // stored URL; the "stop" state left by start2 makes onText start stats polling
                    // rather than the init timeout.
                    janusSession = new JanusClient(PlayManagerImpl.this);
                    dispatcher = new MessageDispatcher();
                    dispatcher.listener = PlayManagerImpl.this;
                    webRtcClient = new WebRtcClient(PlayManagerImpl.this);
                    webRtcClient.onCreate(CommonUtils.sApplication);
                    webRtcClient.setSurface(renderer);
                    PlayStateTracker.clearReconnectPending();
                    PlayStateTracker.setEndPending(true);
                    PlayStateTracker.setReconnectPending(false, -1);
                    onText(playInfo.url);
                    // tryReconnect spaces attempts at least 3000 ms after this time.
                    lastReconnectTime = System.currentTimeMillis();
                    if(handler != null){
                        handler.removeMessages(HANDLER_RECONNECT_TIMEOUT);
                    }
                    if(handler != null){
                        // If the session is not created within 3000 ms, HANDLER_RECONNECT_TIMEOUT
                        // asks for another attempt.
                        handler.sendEmptyMessageDelayed(HANDLER_RECONNECT_TIMEOUT, 3000);
                    }
                    break;
                case HANDLER_NO_RESPONSE:
                    long currentTime = System.currentTimeMillis();
                    // Example: avTimeout 10000 and a gap of 4000 ms re-arm the check for 11000 ms;
                    // a gap of 10000 ms or more reports 20004.
                    long gap = currentTime - lastDataTime;
                    if (gap < avTimeout) {
                        if(handler != null){
                            handler.sendEmptyMessageDelayed(HANDLER_NO_RESPONSE, avTimeout - gap + 5000);
                        }
                    } else {
                        handleDisconnect(20004);
                    }
                    break;
                case HANDLER_REC_TIMEOUT:
                    // Fires only when the receive timeout armed by stop expires before reset
                    // cancels it.
                    handleDisconnect(20005);
                    break;
                case HANDLER_RECONNECT_TIMEOUT:
                    Rlog.i(TAG, "needReconnect HANDLER_RECONNECT_TIMEOUT");
                    // A refused reconnect ends the session with 30005.
                    if(!tryReconnect()){
                        handleDisconnect(30005);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The rotation value is only logged.
     */
    @Override
    public void onVideoSizeChanged(int videoW, int videoH, int rotation) {
        Rlog.i("onVideoResolutionChanged videoW: " + videoW + ", videoH: " + videoH + ", rotation: " + rotation);
        PlaySessionInfo.setResolution(videoW + " x " + videoH);
        if(playCallback != null){
            playCallback.onBufferUpdated(videoW, videoH);
        }
    }

    /**
     * The first value is the audio/video no-data timeout and the second the receive timeout during
     * a pause, both in milliseconds.
     */
    @Override
    public void onTimeRange(long timeRange1, long timeRange2) {
        avTimeout = timeRange1;
        recvTimeout = timeRange2;
    }

    /**
     * Only a positive code reaches handleDisconnect. Example: a kick message "40001" ends the
     * session with 40001, while an empty or non-numeric message stays -30000 and is ignored.
     */
    public final void handleErrCode(String msg, int errCode) {
        // -30000 means the real error code comes in the message
        if(errCode == -30000){
            if(!TextUtils.isEmpty(msg)){
                try{
                    errCode = Integer.valueOf(msg);
                }catch(Exception e){
                    errCode = -30000;
                }
            }else{
                errCode = -30000;
            }
        }
        if (errCode > 0) {
            handleDisconnect(errCode);
        }
    }

    /**
     * Handles reports from the WebRTC client by type, parsing each message text for its numbers.
     */
    @Override
    public void onSignalData(String type, String message) {
        Rlog.i(TAG, "onCallBack type: " + type + ", msg: " + message);
        switch (type) {
            case "iceConnectState":
                // An ICE failure tries a reconnect and ends with 30007 only when none is allowed.
                if ("iceConnectFailed".equals(message) && !tryReconnect()) {
                    handleDisconnect(30007);
                }
                break;
            case "answerSdp":
                // Sends the local SDP answer with a "start" request; the transaction is recorded
                // as "pAnswerSdp".
                if (janusSession != null && !TextUtils.isEmpty(message)) {
                    JSONObject packet = new JSONObject();
                    JSONObject body = new JSONObject();
                    JSONObject jsep = new JSONObject();
                    String transaction = CommonUtils.getRandomString(11);
                    try {
                        body.put("request", "start");
                        jsep.put("type", "answer");
                        jsep.put("sdp", message);
                        packet.put("janus", "message");
                        packet.put("body", body);
                        packet.put("transaction", transaction);
                        packet.put("jsep", jsep);
                        packet.put("session_id", janusSession.sessionId);
                        packet.put("handle_id", janusSession.handleId);
                        String data = packet.toString();
                        janusSession.putTransaction(transaction, "pAnswerSdp");
                        Rlog.i("a", "sendMessage: " + data);
                        WsSender.INSTANCE.send(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "answerCandidate":
                // The message must be a JSON candidate object; it is sent as a trickle packet, and
                // the session is then told trickling is complete after each candidate.
                if (!TextUtils.isEmpty(message) && janusSession != null
                    && !TextUtils.isEmpty(message)) {
                    JSONObject packet = new JSONObject();
                    String transaction = CommonUtils.getRandomString(11);
                    try {
                        JSONObject candidate = new JSONObject(message);
                        packet.put("janus", "trickle");
                        packet.put("candidate", candidate);
                        packet.put("transaction", transaction);
                        packet.put("session_id", janusSession.sessionId);
                        packet.put("handle_id", janusSession.handleId);
                        String data = packet.toString();
                        janusSession.putTransaction(transaction, "pCandidateAnswer");
                        Rlog.i("a", "sendMessage: " + data);
                        WsSender.INSTANCE.send(data);
                        janusSession.sendTrickleCompleted();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "VideoReceiveStream":
                if(!TextUtils.isEmpty(message) ){
                    // The JSON starts at the first "{ssrc:"; a match at index 0 or none is
                    // skipped.
                    int index = message.indexOf("{ssrc:");
                    if(index > 0){
                        String json = message.substring(index);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if(jsonObject.has("decode_ms")) {
                                int value = jsonObject.getInt("decode_ms");
                                PerformanceBean performance = this.performance;
                                if (performance != null) {
                                    performance.setDecodeTime(value);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case "fps":
                if (!TextUtils.isEmpty(message)) {
                    // Example: "fps: 29.5 fps_bad: 0" yields 29.5, stored as 29; zero or negative
                    // values are not stored.
                    int index = message.indexOf("fps: ");
                    if (index >= 0) {
                        String fpsStr = message.substring(index);
                        int endIndex = fpsStr.indexOf(" fps_bad:");
                        if (endIndex > 0) {
                            double fps = Double.valueOf(fpsStr.substring("fps: ".length(), endIndex));
                            if (fps > 0) {
                                if (performance != null) {
                                    performance.setFps((int) fps);
                                }
                            }
                        }
                    }
                }
                break;
            case "CRWI":
                if (!TextUtils.isEmpty(message)) {
                    try{
                        // Example: "x rtt=45,y" yields 45; a message without "rtt=" or a following
                        // comma throws and is ignored.
                        int rttIndex = message.indexOf("rtt=");
                        String remoteContent = message.substring(rttIndex);
                        int index = remoteContent.indexOf(",");
                        String rttMessage = remoteContent.substring(0, index);
                        int rtt = Integer.valueOf(rttMessage.substring("rtt=".length()));
                        PerformanceBean performance = this.performance;
                        if (performance != null) {
                            performance.setRtt(rtt);
                        }
                        Rlog.d(TAG, "handlerCRWI rtt: "+rtt);
                    }catch(Exception e){
                    }
                }
                break;
            case "RTCStats":
                // Stats are parsed only while a PerformanceBean exists, that is after onText.
                if(TextUtils.isEmpty(message) || performance == null){
                    break;
                }
                try {
                    JSONObject eventObject = new JSONObject(message);
                    if (!eventObject.has("mediaType")) {
                        break;
                    }
                    String mediaType = eventObject.getString("mediaType");
                    if ("video".equals(mediaType)) {
                        if (eventObject.has("packetsReceived")) {
                            long packetsReceived = eventObject.getLong("packetsReceived");
                            // packets still arrive while paused: pause the stream again
                            if(PlayConfig.getFrameHeight() == 1
                                && packetsReceived - performance.getTotalVideoPacketsReceived() > 0){
                                // Throttled by lastAvCheckTime so pause flags go out at most once
                                // every 500 ms.
                                Rlog.d(TAG, "avPauseOrResume video PauseState: " + PlayConfig.getFrameHeight() +
                                    ", packetsReceived: " + packetsReceived + ", lastPacketsReceived : "
                                    + performance.getTotalVideoPacketsReceived());
                                if (System.currentTimeMillis() - lastAvCheckTime >= 500) {
                                    onFlags(false, false);
                                    lastAvCheckTime = System.currentTimeMillis();
                                }
                            }
                            // The running total is always saved so the next sample compares
                            // against it.
                            performance.setTotalVideoPacketsReceived(packetsReceived);
                        }
                        if (eventObject.has("packetsLost")) {
                            long packetsLost = eventObject.getLong("packetsLost");
                            performance.setTotalVideoPacketsLost(packetsLost);
                        }
                        if (eventObject.has("framesReceived")) {
                            long framesReceived = eventObject.getLong("framesReceived");
                            performance.setTotalFramesReceived(framesReceived);
                            if (eventObject.has("framesDecoded")) {
                                eventObject.getLong("framesDecoded");
                                if (eventObject.has("framesDropped")) {
                                    eventObject.getLong("framesDropped");
                                }
                            }
                        }
                        if (eventObject.has("frameWidth")) {
                            int frameWidth = eventObject.getInt("frameWidth");
                            performance.setWidth(frameWidth);
                        }
                        if (eventObject.has("frameHeight")) {
                            int frameHeight = eventObject.getInt("frameHeight");
                            performance.setHeight(frameHeight);
                        }
                        if (eventObject.has("framesDropped")) {
                            long framesDropped = eventObject.getLong("framesDropped");
                            performance.setTotalFramesDropped(framesDropped);
                        }
                        if (eventObject.has("bytesReceived")) {
                            long bytesReceived = eventObject.getLong("bytesReceived");
                            Rlog.d(TAG, "handlerCRWI bytesReceived: " + bytesReceived);
                            performance.setTotalBitRate(bytesReceived);
                        }
                        if (eventObject.has("lastPacketReceivedTimestamp")) {
                            // The timestamp is truncated to a whole number.
                            long lastPacketReceivedTimestamp = (long) eventObject.getDouble("lastPacketReceivedTimestamp");
                            performance.setLastPacketReceivedTimestamp(lastPacketReceivedTimestamp);
                        }
                        // A sample without a frame rate stores 0.
                        if (eventObject.has("framesPerSecond")) {
                            int fps = (int) eventObject.getDouble("framesPerSecond");
                            performance.setFps(fps);
                        }else {
                            performance.setFps(0);
                        }
                        if (eventObject.has("decoderImplementation")) {
                            String decoder = eventObject.getString("decoderImplementation");
                            PlaySessionInfo.setDecoderImplementation(decoder);
                        }
                        if (playCallback != null && performance != null) {
                            // The average decode time comes from the decoder's static counters,
                            // which are then reset. Example: 300 ms over 20 frames gives 15.
                            if(VideoDecoderWrapper.sDecodeNum > 0 && VideoDecoderWrapper.sDecodeTimeMs > 0){
                                performance.setDecodeTime(VideoDecoderWrapper.sDecodeTimeMs/VideoDecoderWrapper.sDecodeNum);
                                VideoDecoderWrapper.sDecodeNum = 0;
                                VideoDecoderWrapper.sDecodeTimeMs = 0;
                            }
                            // The same status text feeds the delay parse and the status callback.
                            String statusStr = performance.toString();
                            PlaySessionInfo.setCloudDelay(PlayStateTracker.parseDelayTime(statusStr));
                            PlaySessionInfo.setWidth(performance.getWidth());
                            PlaySessionInfo.setHeight(performance.getHeight());
                            playCallback.onStatusText(statusStr);
                        }
                    } else if ("audio".equals(mediaType)) {
                        if (eventObject.has("packetsReceived")) {
                            long packetsReceived = eventObject.getLong("packetsReceived");
                            // Audio uses the same pause check against its own packet total,
                            // sharing the 500 ms throttle with video.
                            if(PlayConfig.getFrameHeight() == 1
                                && packetsReceived - performance.getTotalAudioPacketsReceived() > 0){
                                Rlog.d(TAG, "avPauseOrResume audio PauseState: " + PlayConfig.getFrameHeight() +
                                    ", packetsReceived: " + packetsReceived + ", lastPacketsReceived : "
                                    + performance.getTotalAudioPacketsReceived());
                                if (System.currentTimeMillis() - lastAvCheckTime >= 500) {
                                    onFlags(false, false);
                                    lastAvCheckTime = System.currentTimeMillis();
                                }
                            }
                            performance.setTotalAudioPacketsReceived(packetsReceived);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
