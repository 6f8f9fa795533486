package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/**
 * The device's audio / video format, in the order of PacketBuilder.buildAVFormatRequest: code,
 * audio format, channels, sample rate, bitrate, video format, profile, width, height, fps, bitrate
 * (unsigned), max / min IDR interval, bitrate mode, level.
 */
public class ControlAVFmtR extends ProtocolMessage {
    public int code() {
        return getInt(4);
    }

    public int getAudioFormat() {
        return getInt(6);
    }

    public int getAudioChannels() {
        return getInt(8);
    }

    public int getAudioSampleRate() {
        return getInt(10);
    }

    public int getAudioBitrate() {
        return getInt(12);
    }

    public int getVideoFormat() {
        return getInt(14);
    }

    public int getVideoWidth() {
        return getInt(18);
    }

    public int getVideoHeight() {
        return getInt(20);
    }

    public int getVideoFps() {
        return getInt(22);
    }

    public long getVideoBitrate() {
        return getInt(24) & 0xffffffffL;
    }

    public int vbmode() {
        return getInt(30);
    }
}
