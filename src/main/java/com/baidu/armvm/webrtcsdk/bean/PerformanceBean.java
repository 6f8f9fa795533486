package com.baidu.armvm.webrtcsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebRTC session's figures, filled from the stats every second; toString is the JSON handed to
 * onStatusText, whose delayTime (the round trip in ms) the façade's network check reads.
 */
public class PerformanceBean {
    private int rtt;
    private int decodeTime;
    private int fps;
    private int width;
    private int height;
    private long totalVideoPacketsReceived;
    private long totalVideoPacketsLost;
    private long totalAudioPacketsReceived;
    private long totalFramesReceived;
    private long totalFramesDropped;
    private long totalBytes;
    private long bitRate;
    private long lastPacketReceivedTimestamp;

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void setDecodeTime(int decodeTime) {
        this.decodeTime = decodeTime;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getTotalVideoPacketsReceived() {
        return totalVideoPacketsReceived;
    }

    public void setTotalVideoPacketsReceived(long packets) {
        totalVideoPacketsReceived = packets;
    }

    public void setTotalVideoPacketsLost(long packets) {
        totalVideoPacketsLost = packets;
    }

    public long getTotalAudioPacketsReceived() {
        return totalAudioPacketsReceived;
    }

    public void setTotalAudioPacketsReceived(long packets) {
        totalAudioPacketsReceived = packets;
    }

    public void setTotalFramesReceived(long frames) {
        totalFramesReceived = frames;
    }

    public void setTotalFramesDropped(long frames) {
        totalFramesDropped = frames;
    }

    /** Total bytes received; the bitrate (kbit/s) is the growth since the last stats, a second ago. */
    public void setTotalBitRate(long bytesReceived) {
        bitRate = totalBytes > 0 ? (bytesReceived - totalBytes) * 8 / 1000 : 0;
        totalBytes = bytesReceived;
    }

    public void setLastPacketReceivedTimestamp(long timestamp) {
        lastPacketReceivedTimestamp = timestamp;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("delayTime", rtt);
            json.put("rtt", rtt);
            json.put("decodeTime", decodeTime);
            json.put("fps", fps);
            json.put("width", width);
            json.put("height", height);
            json.put("bitRate", bitRate);
            json.put("packetsReceived", totalVideoPacketsReceived);
            json.put("packetsLost", totalVideoPacketsLost);
            json.put("audioPacketsReceived", totalAudioPacketsReceived);
            json.put("framesReceived", totalFramesReceived);
            json.put("framesDropped", totalFramesDropped);
            json.put("lastPacketReceivedTimestamp", lastPacketReceivedTimestamp);
        } catch (JSONException e) {
            // keys are fixed and values are numbers: put does not fail
        }
        return json.toString();
    }
}
