package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's OutputStartR table; PlayManager reads its fields in place. */
public class OutputStartR extends ProtocolMessage {
}
