package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ShakeReplyR table; PlayManager reads its fields in place. */
public class ShakeReplyR extends ProtocolMessage {
}
