// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the remote audio track (plays nothing).
package com.baidu.armvm.mciwebrtc;

public class AudioTrack {
    public volatile boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dispose() {
    }
}
