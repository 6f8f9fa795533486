package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlKeyR table; PlayManager reads its fields in place. */
public class ControlKeyR extends ProtocolMessage {
}
