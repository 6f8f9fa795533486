package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlResetR table; PlayManager reads its fields in place. */
public class ControlResetR extends ProtocolMessage {
}
