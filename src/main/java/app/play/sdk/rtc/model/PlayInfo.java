package app.play.sdk.rtc.model;

/**
 * What a WebRTC session connects with: the gateway URL, the device and user, and the streaming
 * plugin's "request" body (offer flags, video level, level lists, device size).
 */
public class PlayInfo {
    public String url;
    public String id;
    public String ip;
    public int port;
    public String padCode;
    public String userId;
    public String token;
    public String appName;
    public String type;
    public int videoLevel;
    public boolean offerAudio = true;
    public boolean offerVideo = true;
    public boolean offerData;
    public boolean levelsEnabled;
    public String resolutionLevels;
    public String bitrateLevels;
    public String fpsLevels;
    public int devWidth;
    public int devHeight;
    public String request = "watch";
}
