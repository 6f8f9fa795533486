// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): answers the remote offer, gathers one
// loopback host candidate, "connects" once it has a remote candidate, then plays a video track of the offer's
// size (a=framesize) at 30 fps and counts what it delivers for getStats. No media crosses the network.
package com.baidu.armvm.mciwebrtc;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    public static class IceServer {
    }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public boolean enableCpuOveruseDetection;
        public boolean suspendBelowMinBitrate;
        public boolean audioJitterBufferFastAccelerate;
        public int audioJitterBufferMaxPackets = 50;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final int FPS = 30;

    private final Observer observer;
    /** The signalling thread: every callback runs on it, as in the engine. */
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "mciwebrtc-signaling");
        t.setDaemon(true);
        return t;
    });
    private SessionDescription remote;
    private SessionDescription local;
    private boolean remoteCandidate;
    private VideoTrack videoTrack;
    private int width = 720;
    private int height = 1280;
    private long framesReceived;
    private long startMs;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    private void post(Runnable task) {
        if (!thread.isShutdown()) {
            thread.execute(task);
        }
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")));
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            remote = sdp;
            Matcher m = Pattern.compile("a=framesize:\\d+ (\\d+)-(\\d+)").matcher(sdp.description);
            if (m.find()) {
                width = Integer.parseInt(m.group(1));
                height = Integer.parseInt(m.group(2));
            }
            observer.onSignalingChange(SignalingState.HAVE_REMOTE_OFFER);
            sdpObserver.onSetSuccess();
        });
    }

    /** The answer mirrors the offer: each sending section is received, with this side's ICE credentials. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (remote == null) {
                sdpObserver.onCreateFailure("no remote offer");
                return;
            }
            String answer = remote.description.replace("a=sendonly", "a=recvonly").replace("a=sendrecv", "a=recvonly")
                    .replace("a=setup:actpass", "a=setup:active")
                    .replaceAll("a=ice-ufrag:\\S+", "a=ice-ufrag:mci1").replaceAll("a=ice-pwd:\\S+", "a=ice-pwd:mciwebrtcstandin0000000");
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            local = sdp;
            observer.onSignalingChange(SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            Matcher mid = Pattern.compile("a=mid:(\\S+)").matcher(sdp.description);
            observer.onIceCandidate(new IceCandidate(mid.find() ? mid.group(1) : "0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            connectWhenReady();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        post(() -> {
            remoteCandidate = true;
            connectWhenReady();
        });
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return true;
    }

    private void connectWhenReady() {
        if (local == null || !remoteCandidate || videoTrack != null) {
            return;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        MediaStream stream = new MediaStream();
        videoTrack = new VideoTrack();
        stream.videoTracks.add(videoTrack);
        stream.audioTracks.add(new AudioTrack());
        observer.onAddStream(stream);
        startMs = System.currentTimeMillis();
        thread.scheduleAtFixedRate(() -> {
            if (videoTrack.deliver(new VideoFrame(width, height, 0, System.nanoTime()))) {
                framesReceived++;
            }
        }, 0, 1000 / FPS, TimeUnit.MILLISECONDS);
    }

    /** One inbound video entry with what the track delivered so far. */
    public void getStats(RTCStatsCollectorCallback callback) {
        post(() -> {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("type", "inbound-rtp");
            video.put("ssrc", 1L);
            video.put("kind", "video");
            video.put("mediaType", "video");
            video.put("codecId", "RTCCodec_video_H264");
            video.put("packetsReceived", framesReceived);
            video.put("packetsLost", 0L);
            video.put("framesReceived", framesReceived);
            video.put("framesDecoded", framesReceived);
            video.put("framesDropped", 0L);
            video.put("frameWidth", width);
            video.put("frameHeight", height);
            long seconds = Math.max(1, (System.currentTimeMillis() - startMs) / 1000);
            video.put("framesPerSecond", videoTrack != null ? (double) framesReceived / seconds : 0.0);
            video.put("lastPacketReceivedTimestamp", (double) System.currentTimeMillis());
            Map<String, RTCStats> report = new LinkedHashMap<>();
            report.put("RTCInboundRTPVideoStream_1", new RTCStats(video));
            callback.onStatsDelivered(new RTCStatsReport(report));
        });
    }

    public void close() {
        post(() -> {
            if (videoTrack != null) {
                videoTrack.dispose();
            }
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
            thread.shutdown();
        });
    }

    /** Closes the connection if still open; nothing else is held. */
    public void dispose() {
        close();
    }
}
