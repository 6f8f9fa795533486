package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/**
 * The video level the device now streams: quality, resolution level, profile (byte), width,
 * height, fps, bitrate (unsigned).
 */
public class ControlSyncR extends ProtocolMessage {
    public int getVideoQuality() {
        return getInt(4);
    }

    public int getWidth() {
        return getInt(10);
    }

    public int getHeight() {
        return getInt(12);
    }

    public int getFps() {
        return getInt(14);
    }
}
