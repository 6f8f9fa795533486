// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): receives a stats report.
package com.baidu.armvm.mciwebrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
