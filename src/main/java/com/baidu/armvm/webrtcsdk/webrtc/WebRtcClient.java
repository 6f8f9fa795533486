/*
 * Manages one WebRTC peer connection that receives remote audio and video and reports its
 * signalling output through a static SignalListener. The static init must run first; then onCreate
 * builds the EGL context, the factory, the texture helper and the connection, in that order,
 * because each later step reads fields set by earlier ones. createAnswer applies a remote offer,
 * builds an answer, adds attribute lines to it and sends it as "answerSdp". Local ICE candidates
 * go out as "answerCandidate" JSON, and remote ones come in through addIceCandidate. stop closes
 * the connection and silences ICE failure reports, and onDestroy disposes everything and clears
 * the listener.
 */
package com.baidu.armvm.webrtcsdk.webrtc;

import app.signal.SignalListener;

import android.content.Context;

import com.baidu.armvm.mciwebrtc.AudioTrack;
import com.baidu.armvm.mciwebrtc.BuiltinAudioDecoderFactoryFactory;
import com.baidu.armvm.mciwebrtc.BuiltinAudioEncoderFactoryFactory;
import com.baidu.armvm.mciwebrtc.Camera1Enumerator;
import com.baidu.armvm.mciwebrtc.Camera2Enumerator;
import com.baidu.armvm.mciwebrtc.CameraEnumerator;
import com.baidu.armvm.mciwebrtc.CameraVideoCapturer;
import com.baidu.armvm.mciwebrtc.DataChannel;
import com.baidu.armvm.mciwebrtc.DefaultVideoDecoderFactory;
import com.baidu.armvm.mciwebrtc.DefaultVideoEncoderFactory;
import com.baidu.armvm.mciwebrtc.EglBase;
import com.baidu.armvm.mciwebrtc.IceCandidate;
import com.baidu.armvm.mciwebrtc.MediaConstraints;
import com.baidu.armvm.mciwebrtc.MediaStream;
import com.baidu.armvm.mciwebrtc.PeerConnection;
import com.baidu.armvm.mciwebrtc.PeerConnectionFactory;
import com.baidu.armvm.mciwebrtc.RTCStats;
import com.baidu.armvm.mciwebrtc.RTCStatsCollectorCallback;
import com.baidu.armvm.mciwebrtc.RTCStatsReport;
import com.baidu.armvm.mciwebrtc.RendererCommon;
import com.baidu.armvm.mciwebrtc.RtpReceiver;
import com.baidu.armvm.mciwebrtc.SdpObserver;
import com.baidu.armvm.mciwebrtc.SessionDescription;
import com.baidu.armvm.mciwebrtc.SurfaceTextureHelper;
import com.baidu.armvm.mciwebrtc.VideoCapturer;
import com.baidu.armvm.mciwebrtc.VideoTrack;
import com.baidu.armvm.webrtcsdk.drawer.SurfaceViewRenderer;
import com.baidu.armvm.webrtcsdk.drawer.WebRtcGlRectDrawer;
import com.baidu.armvm.webrtcsdk.log.Rlog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRtcClient {
    public static final String TAG = "WebRtcClient";


    /**
     * Static, so every instance shares it: constructing a new client replaces the listener for all
     * of them, and onDestroy on any instance nulls it, after which every signal callback is
     * skipped.
     */
    public static SignalListener iWebRtc;

    public static final String DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement";


    public static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    public static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    public static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    public static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    // Audio encoding parameters
    public static final String AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate";




    public PeerConnectionFactory peerConnectionFactory;

    public PeerConnection peerConnection;
    public EglBase.Context eglBaseContext;

    public SurfaceViewRenderer surfaceViewRendererRemote;
    /**
     * Set by stop() and cleared by onCreate(); while true, ICE FAILED or CLOSED states are not
     * reported, so the CLOSED state that follows stop()'s close() does not reach the listener as a
     * failure.
     */
    public boolean isStoped; // iceConnection断开上报
    public SurfaceTextureHelper surfaceTextureHelper;
    /**
     * The pause flags are kept so that tracks arriving later in onAddStream start in the requested
     * enabled state.
     */
    public boolean mPauseVideo;
    public boolean mPauseAudio;
    public Context context;

    /**
     * The first remote video and audio tracks taken from a stream in onAddStream; both are nulled
     * when onDestroy disposes the connection.
     */
    public VideoTrack mVideoTrack;

    public AudioTrack mAudioTrack;


    public WebRtcClient(SignalListener webRtcListener) {
        iWebRtc = webRtcListener;
    }


    /**
     * Process-wide setup that must complete before onCreate builds a factory.
     */
    public static void init(Context context) {

        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .createInitializationOptions());
    }

    public void onCreate(Context context) {
        isStoped = false;
        this.context = context;
        eglBaseContext = EglBase.create().getEglBaseContext();
        // 初始化peerConnectionFactory
        peerConnectionFactory = createPeerConnectionFactory();

        // Shares the EGL context created above; stop() disposes it and nulls the field.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBaseContext);

        peerConnection = createPeerConnection();
    }

    /**
     * stop() disposes surfaceTextureHelper only once, so this may also follow an explicit stop().
     */
    public void onDestroy() {
        stop();
        if (peerConnection != null) {
            // Disposing the connection also disposes the remote stream tracks stored by onAddStream.
            peerConnection.dispose();
            peerConnection = null;
            mVideoTrack = null;
            mAudioTrack = null;
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }

        // The surface is released only when one was set; the remote tracks go with the connection.
        if (surfaceViewRendererRemote != null) {
            surfaceViewRendererRemote.release();
            surfaceViewRendererRemote = null;
        }
        iWebRtc = null;
    }

    /**
     * The flags are stored even when no track exists yet, and onAddStream applies them on arrival.
     * For example, setPauseAv(true, false) disables the audio track and leaves video enabled.
     */
    public void setPauseAv(boolean pauseAudio, boolean pauseVideo) {
        mPauseAudio = pauseAudio;
        mPauseVideo = pauseVideo;
        if (mAudioTrack != null) {
            mAudioTrack.setEnabled(!pauseAudio);
        }
        if (mVideoTrack != null) {
            mVideoTrack.setEnabled(!pauseVideo);
        }
    }


    /**
     * Uses eglBaseContext, so this must follow onCreate. The stored surface is what onAddStream
     * feeds remote video into and what onDestroy releases.
     */
    public void setSurface(SurfaceViewRenderer surface) {
        surface.init(eglBaseContext, null, EglBase.CONFIG_PLAIN, new WebRtcGlRectDrawer());
        // 设置纵横比，大部分的程序都是选用SCALE_ASPECT_FILL或者SCALE_ASPECT_FIT。
        // SCALE_ASPECT_FIT可保证播放的内容是全的，但是最终的显示区域可能有限；
        // SCALE_ASPECT_FILL 模式下，内容的显示区域可全屏，但是可能有拉伸或者压缩
        surface.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        surface.setKeepScreenOn(true);
        this.surfaceViewRendererRemote = surface;
    }


    /**
     * Builds an offer that declines both audio and video and passes its SDP text to the callback.
     * The offer is not applied as a local description here. Creation and set failures both go to
     * onFailure. peerConnection is not null-checked, so onCreate must have run.
     */
    public void createOffer(final OfferCallback callback) {
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
        mediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
        peerConnection.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                Rlog.i(TAG, "createOffer onCreateSuccess " + sessionDescription.description);
                if (callback != null) {
                    callback.onSuccess(sessionDescription.description);
                }
            }

            @Override
            public void onSetSuccess() {
                Rlog.i(TAG, "createOffer onSetSuccess");
            }

            @Override
            public void onCreateFailure(String s) {
                Rlog.i(TAG, "createOffer onCreateFailure " + s);
                if (callback != null) {
                    callback.onFailure(s);
                }
            }

            @Override
            public void onSetFailure(String s) {
                Rlog.i(TAG, "createOffer onSetFailure " + s);
                if (callback != null) {
                    callback.onFailure(s);
                }
            }
        }, mediaConstraints);
    }

    /**
     * Each step runs only inside the previous step's success callback: set remote OFFER, create
     * answer with audio and video receive enabled, rewrite the SDP, set it locally, then send
     * "answerSdp". Failures at any step are only logged, and the caller is not told.
     */
    public void createAnswer(String description) {
        peerConnection.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                Rlog.i(TAG, "createAnswer setRemoteDescription onCreateSuccess");
            }

            @Override
            public void onSetSuccess() {
                Rlog.i(TAG, "createAnswer setRemoteDescription onSetSuccess");
                MediaConstraints mediaConstraints = new MediaConstraints();
                mediaConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                mediaConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
                peerConnection.createAnswer(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        String sdpString = sessionDescription.description;

                        // String.replace changes every occurrence. After each line ending
                        // "H264/90000\r\n", it inserts an rrtr feedback line and a content-type
                        // line. For example, "a=rtpmap:100 H264/90000\r\n" gets "a=rtcp-fb:100
                        // rrtr\r\n" and "a=video-content-type:0X01\r\n" added after it. If no H264
                        // line exists, the SDP is unchanged.
                        String h264Str = "H264/90000\r\n";
                        String h264ReplaceStr = h264Str + "a=rtcp-fb:100 rrtr\r\n" + "a=video-content-type:0X01\r\n";
                        sdpString = sdpString.replace(h264Str, h264ReplaceStr);

                        // The payload number 96 is fixed text and is not read from the rtpmap line
                        // it follows.
                        String h265Str = "H265/90000\r\n";
                        String h265ReplaceStr = h265Str + "a=rtcp-fb:96 rrtr\r\n" + "a=video-content-type:0X01\r\n";
                        sdpString = sdpString.replace(h265Str, h265ReplaceStr);
                        // The same rewritten description is applied locally and later sent to
                        // signalling, so the remote side gets exactly what was set.
                        final SessionDescription newSessionDescription = new SessionDescription(sessionDescription.type, sdpString);
                        peerConnection.setLocalDescription(new SdpObserver() {
                            @Override
                            public void onCreateSuccess(SessionDescription sessionDescription) {
                                Rlog.i(TAG, "createAnswer setLocalDescription onCreateSuccess");
                            }

                            @Override
                            public void onSetSuccess() {
                                Rlog.i(TAG, "createAnswer setLocalDescription onSetSuccess");
                                if (iWebRtc != null) {
                                    iWebRtc.onSignalData("answerSdp", newSessionDescription.description);
                                }
                            }

                            @Override
                            public void onCreateFailure(String s) {
                                Rlog.i(TAG, "createAnswer setLocalDescription onCreateFailure " + s);
                            }

                            @Override
                            public void onSetFailure(String s) {
                                Rlog.i(TAG, "createAnswer onSetFailure setLocalDescription onSetFailure " + s);
                            }
                        }, newSessionDescription);
                    }

                    @Override
                    public void onSetSuccess() {
                        Rlog.i(TAG, "createAnswer onSetSuccess");
                    }

                    @Override
                    public void onCreateFailure(String s) {
                        Rlog.i(TAG, "createAnswer onCreateFailure " + s);
                    }

                    @Override
                    public void onSetFailure(String s) {
                        Rlog.i(TAG, "createAnswer onSetFailure " + s);
                    }
                }, mediaConstraints);
            }

            @Override
            public void onCreateFailure(String s) {
                Rlog.i(TAG, "createAnswer setRemoteDescription onCreateFailure error: " + s);
            }

            @Override
            public void onSetFailure(String s) {
                Rlog.i(TAG, "createAnswer setRemoteDescription onSetFailure error: " + s);
            }
        }, new SessionDescription(SessionDescription.Type.OFFER, description));
    }

    public void addIceCandidate(IceCandidate iceCandidate) {
        // Candidates arriving before onCreate or after onDestroy are dropped without notice.
        if (peerConnection == null || iceCandidate == null) {
            return;
        }
        Rlog.i(TAG, "addIceCandidate");
        peerConnection.addIceCandidate(iceCandidate);
    }

    /**
     * The flag is set before close() so the resulting ICE state change is not reported. The
     * connection is closed but kept, so onDestroy can still dispose it. Nulling the helper makes a
     * second call skip its dispose.
     */
    public void stop() {
        isStoped = true;
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (peerConnection != null) {
            peerConnection.close();
        }
    }

    /**
     * Reports asynchronously through the stats callback. It looks for the first entry that has
     * ssrc, packetsReceived and codecId with kind "video", sends its text as "RTCStats", and stops
     * searching. If no entry matches, nothing is reported.
     */
    public void getStates() {
        if (peerConnection != null) {
            peerConnection.getStats(new RTCStatsCollectorCallback() {
                @Override
                public void onStatsDelivered(RTCStatsReport report) {
                    Map<String, RTCStats> statsMap = report.getStatsMap();
                    for (RTCStats stats : statsMap.values()) {
                        RTCStats rtcStats = stats;
                        Map<String, Object> map = rtcStats.getMembers();
                        if (map.containsKey("ssrc") && map.containsKey("packetsReceived")
                                && map.containsKey("codecId") && map.containsKey("kind")
                                && "video".equals(map.get("kind"))) {
                            if (iWebRtc != null) {
                                iWebRtc.onSignalData("RTCStats", stats.toString());
                            }
                            return;
                        }

                    }

                }
            });
        } else {
            Rlog.d(TAG, "call getStates() peerConnection is null");
        }
    }

    private PeerConnectionFactory createPeerConnectionFactory() {
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, true, true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(eglBaseContext);

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        options.disableEncryption = true;
        options.disableNetworkMonitor = true;
        options.networkIgnoreMask = 1;

        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setOptions(options)
                .setAudioEncoderFactoryFactory(new BuiltinAudioEncoderFactoryFactory())
                .setAudioDecoderFactoryFactory(new BuiltinAudioDecoderFactoryFactory())
                .setVideoDecoderFactory(defaultVideoDecoderFactory);
        builder.setOptions(null);

        return builder.createPeerConnectionFactory();
    }

    private PeerConnection createPeerConnection() {
        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
        // With an empty ICE server list, candidates come only from local interfaces; together with
        // disabled TCP candidates below, only UDP host candidates are gathered.
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);

        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        // 周期性检测设备的运行状况
        configuration.enableCpuOveruseDetection = true;
        configuration.suspendBelowMinBitrate = true;
        // 启用音频接收快速加速
        configuration.audioJitterBufferFastAccelerate = true;
        // 接收端最大缓存包数量
        configuration.audioJitterBufferMaxPackets = 20;
        // 设置为Unified Plan，遵从规范
        configuration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;


        return peerConnectionFactory.createPeerConnection(configuration, new PeerConnection.Observer() {
            @Override
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
                Rlog.i(TAG, "onSignalingChange " + signalingState);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {

                Rlog.i(TAG, "onIceConnectionChange " + iceConnectionState + ", isStoped: " + isStoped);
                // Only FAILED and CLOSED are reported, and only while not stopped; other states
                // such as DISCONNECTED are only logged.
                if (!isStoped) {
                    if ((PeerConnection.IceConnectionState.FAILED == iceConnectionState || PeerConnection.IceConnectionState.CLOSED == iceConnectionState)
                            && iWebRtc != null) {
                        iWebRtc.onSignalData("iceConnectState", "iceConnectFailed");
                    }
                }
            }

            @Override
            public void onIceConnectionReceivingChange(boolean b) {
                Rlog.i(TAG, "onIceConnectionReceivingChange " + b);
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
                Rlog.i(TAG, "onIceGatheringChange " + iceGatheringState);

            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                Rlog.i(TAG, "onIceCandidate");
                if (iWebRtc != null && iceCandidate != null) {
                    // If a put throws, jsonPutIce stays null and null is sent as the
                    // "answerCandidate" payload. The raw candidate is still passed to
                    // onIceCandidate. A normal payload looks like
                    // {"sdpMid":"0","sdpMLineIndex":0,"candidate":"candidate:..."}.
                    JSONObject jsonPutIce = null;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("sdpMid", iceCandidate.sdpMid);
                        json.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
                        json.put("candidate", iceCandidate.sdp);
                        jsonPutIce = json;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    iWebRtc.onSignalData("answerCandidate", jsonPutIce != null ? jsonPutIce.toString() : null);
                    iWebRtc.onIceCandidate(iceCandidate);
                }
            }

            @Override
            public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
                peerConnection.removeIceCandidates(iceCandidates);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                Rlog.i(TAG, "onAddStream");
                // The previous video track is detached from the renderer first, so one renderer is
                // not fed by two tracks. Only the first video and first audio track of the stream
                // are used, and the stored pause flags decide whether each starts enabled.
                if (mVideoTrack != null) {
                    mVideoTrack.removeSink(surfaceViewRendererRemote);
                }
                if (mediaStream.videoTracks.size() > 0) {
                    mVideoTrack = mediaStream.videoTracks.get(0);
                    mVideoTrack.addSink(surfaceViewRendererRemote);
                    mVideoTrack.setEnabled(!mPauseVideo);
                }
                if (mediaStream.audioTracks.size() > 0) {
                    mAudioTrack = mediaStream.audioTracks.get(0);
                    mAudioTrack.setEnabled(!mPauseAudio);
                }

            }

            @Override
            public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
                Rlog.i(TAG, "onAddTrack ");
            }

            @Override
            public void onRemoveStream(MediaStream mediaStream) {
                Rlog.i(TAG, "onRemoveStream");
                // Only detaches the renderer; mVideoTrack still references the track until
                // onDestroy or the next onAddStream.
                if (mediaStream.videoTracks.size() > 0) {
                    mediaStream.videoTracks.get(0).removeSink(surfaceViewRendererRemote);
                }
            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {

            }

            @Override
            public void onRenegotiationNeeded() {

            }
        });
    }

    /**
     * Uses Camera2 when the device supports it and otherwise falls back to Camera1.
     */
    private VideoCapturer createVideoCapturer(boolean front) {
        CameraEnumerator cameraEnumerator;
        if (Camera2Enumerator.isSupported(context)) {
            cameraEnumerator = new Camera2Enumerator(context);
        } else {
            cameraEnumerator = new Camera1Enumerator(true);
        }
        return createCameraCapturer(cameraEnumerator, front);
    }

    /**
     * Returns the first device whose facing matches the request and whose capturer is created
     * non-null; returns null when none match, including when the device list is empty.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator, boolean front) {

        final String[] deviceNames = enumerator.getDeviceNames();
        if (front) {
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        } else {
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }
        return null;
    }


    /**
     * onSuccess gets the offer's SDP text; onFailure gets the error string from either failure
     * callback of createOffer.
     */
    public interface OfferCallback {
        void onSuccess(String sdp);

        void onFailure(String error);
    }


}
