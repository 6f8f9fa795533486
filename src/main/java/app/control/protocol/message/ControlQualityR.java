package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device's request for camera, microphone or sensor data: type, state, width, height, samples. */
public class ControlQualityR extends ProtocolMessage {
    public int getType() {
        return getInt(4);
    }

    public int getState() {
        return getInt(6);
    }

    public int getWidth() {
        return getInt(8);
    }

    public int getHeight() {
        return getInt(10);
    }
}
