package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlFlowR table; PlayManager reads its fields in place. */
public class ControlFlowR extends ProtocolMessage {
}
