package app.play.sdk.rtc.net.ws;

import app.sdk.core.stream.socket.JanusTransport;
import app.sdk.core.stream.socket.SocketManager;

import com.baidu.armvm.webrtcsdk.socket.WebSocketClientImpl;

import java.net.URI;
import java.util.HashMap;

/**
 * The one signalling socket: connect opens it to the gateway ("ip:port" or a ws:// URL) for the
 * registered transport, send writes a text message, close closes it.
 */
public class WsSender {
    public static final WsSender INSTANCE = new WsSender();

    private WebSocketClientImpl client;

    public synchronized void connect(String url) {
        close();
        if (!url.contains("://")) {
            url = "ws://" + url;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Sec-WebSocket-Protocol", "janus-protocol");
        client = new WebSocketClientImpl(URI.create(url), headers, SocketManager.getInstance().transport);
        client.connect();
    }

    public synchronized void send(String text) {
        WebSocketClientImpl client = this.client;
        try {
            client.send(text);
        } catch (Exception e) {
            JanusTransport transport = client != null ? client.iWebSocketListener : null;
            if (transport != null) {
                transport.onSendError(e);
            }
        }
    }

    public synchronized void close() {
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
