// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): an offer or answer.
package com.baidu.armvm.mciwebrtc;

public class SessionDescription {
    public enum Type { OFFER, PRANSWER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
