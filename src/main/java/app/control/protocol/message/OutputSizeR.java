package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's OutputSizeR table; PlayManager reads its fields in place. */
public class OutputSizeR extends ProtocolMessage {
}
