// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): one stats entry; toString is its JSON.
package com.baidu.armvm.mciwebrtc;

import org.json.JSONObject;

import java.util.Map;

public class RTCStats {
    private final Map<String, Object> members;

    public RTCStats(Map<String, Object> members) {
        this.members = members;
    }

    public Map<String, Object> getMembers() {
        return members;
    }

    @Override
    public String toString() {
        return new JSONObject(members).toString();
    }
}
