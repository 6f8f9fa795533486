package com.galtator.exsocket.protocol;

import java.io.FileDescriptor;
import java.util.List;

/**
 * One parsed packet of the exchange. The engine reads channel, requestCode (queries from the ROM),
 * responseCode (replies), sequence and text; the ROM reads command (the engine's code), flag,
 * state, payload, condition and code (the number it answers with).
 */
public class ExProtocolMessage {
    /** Packet type: 0 query, 1 reply or command, 3 query from the engine. */
    public int channel;
    public int responseCode;
    public int requestCode;
    public String serial;
    /** Error or status code of the packet. */
    public int status;
    public Object payload;
    public int flag;
    public int state;
    public int sequence;
    public String text;
    public int clientId;
    public int code;
    public int command;
    public String condition;
    public List<FileDescriptor> fileDescriptors;

    public ExProtocolMessage(int channel, int responseCode, int requestCode, String serial, int status,
                             Object payload, int flag, int state) {
        this.channel = channel;
        this.responseCode = responseCode;
        this.requestCode = requestCode;
        this.serial = serial;
        this.status = status;
        this.payload = payload;
        this.flag = flag;
        this.state = state;
        this.command = responseCode;
    }

    @Override
    public String toString() {
        return "ExProtocolMessage{channel=" + channel + ", response=" + responseCode + ", request=" + requestCode
                + ", serial=" + serial + ", status=" + status + ", payload=" + payload + ", flag=" + flag
                + ", state=" + state + ", sequence=" + sequence + ", text=" + text + '}';
    }
}
