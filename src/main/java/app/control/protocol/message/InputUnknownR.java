package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's InputUnknownR table; PlayManager reads its fields in place. */
public class InputUnknownR extends ProtocolMessage {
}
