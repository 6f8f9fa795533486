// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the stats entries by id.
package com.baidu.armvm.mciwebrtc;

import java.util.Map;

public class RTCStatsReport {
    private final Map<String, RTCStats> stats;

    public RTCStatsReport(Map<String, RTCStats> stats) {
        this.stats = stats;
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }
}
