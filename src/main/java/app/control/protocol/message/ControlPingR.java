package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlPingR table; PlayManager reads its fields in place. */
public class ControlPingR extends ProtocolMessage {
}
