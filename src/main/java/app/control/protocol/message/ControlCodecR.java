package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlCodecR table; PlayManager reads its fields in place. */
public class ControlCodecR extends ProtocolMessage {
}
