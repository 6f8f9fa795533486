package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlDelayR table; PlayManager reads its fields in place. */
public class ControlDelayR extends ProtocolMessage {
}
