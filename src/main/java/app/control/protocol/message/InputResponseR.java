package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's InputResponseR table; PlayManager reads its fields in place. */
public class InputResponseR extends ProtocolMessage {
}
