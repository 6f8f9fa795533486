package sdk.internal.core.websocket.handshake;

import org.java_websocket.handshake.HandshakeImpl1Server;
import org.java_websocket.handshake.ServerHandshake;

import java.util.Iterator;

/**
 * The server's opening handshake as the socket client hands it on: status and header fields.
 */
public class SocketSession extends HandshakeImpl1Server implements net.elvilio.handshake.SocketSession {
    public SocketSession(ServerHandshake handshake) {
        setHttpStatus(handshake.getHttpStatus());
        setHttpStatusMessage(handshake.getHttpStatusMessage());
        for (Iterator<String> it = handshake.iterateHttpFields(); it.hasNext(); ) {
            String name = it.next();
            put(name, handshake.getFieldValue(name));
        }
        setContent(handshake.getContent());
    }
}
