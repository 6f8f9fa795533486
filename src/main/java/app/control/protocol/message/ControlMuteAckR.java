package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlMuteAckR table; PlayManager reads its fields in place. */
public class ControlMuteAckR extends ProtocolMessage {
}
