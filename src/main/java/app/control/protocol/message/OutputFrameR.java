package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's OutputFrameR table; PlayManager reads its fields in place. */
public class OutputFrameR extends ProtocolMessage {
}
