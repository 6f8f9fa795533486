package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's OutputStopR table; PlayManager reads its fields in place. */
public class OutputStopR extends ProtocolMessage {
}
