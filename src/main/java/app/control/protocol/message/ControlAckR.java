package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlAckR table; PlayManager reads its fields in place. */
public class ControlAckR extends ProtocolMessage {
}
