package app.control.protocol.message;

import app.buffer.table.ProtocolMessage;

/** The device protocol's ControlBitrateR table; PlayManager reads its fields in place. */
public class ControlBitrateR extends ProtocolMessage {
}
