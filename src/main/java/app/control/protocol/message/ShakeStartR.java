package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ShakeStartR table; PlayManager reads its fields in place. */
public class ShakeStartR extends ProtocolMessage {
}
