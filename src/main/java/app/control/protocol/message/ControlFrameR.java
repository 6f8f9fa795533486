package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlFrameR table; PlayManager reads its fields in place. */
public class ControlFrameR extends ProtocolMessage {
}
