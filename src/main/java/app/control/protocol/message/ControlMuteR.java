package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlMuteR table; PlayManager reads its fields in place. */
public class ControlMuteR extends ProtocolMessage {
}
