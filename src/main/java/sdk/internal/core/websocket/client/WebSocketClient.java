package sdk.internal.core.websocket.client;

import org.java_websocket.handshake.ServerHandshake;

import sdk.internal.core.websocket.handshake.SocketSession;

import java.net.URI;
import java.util.Map;

/**
 * The signalling socket's client: Java-WebSocket's client, which hands its opening handshake on as
 * a SocketSession.
 */
public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    public WebSocketClient(URI serverUri, Map<String, String> headers) {
        super(serverUri, headers);
    }

    @Override
    public final void onOpen(ServerHandshake handshake) {
        onOpen(new SocketSession(handshake));
    }

    public abstract void onOpen(SocketSession handshake);
}
