package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ShakeResponseR table; PlayManager reads its fields in place. */
public class ShakeResponseR extends ProtocolMessage {
}
