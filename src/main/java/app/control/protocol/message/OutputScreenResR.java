package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device's screen: rotation (byte), width, height and fps. */
public class OutputScreenResR extends ProtocolMessage {
    public int rotation() {
        return getByte(4);
    }

    public int width() {
        return getInt(6);
    }

    public int height() {
        return getInt(8);
    }

    public int fps() {
        return getInt(10);
    }
}
