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

    private volatile WebSocketClientImpl client;

    public void connect(String url) {
        close();
        if (!url.contains("://")) {
            url = "ws://" + url;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Sec-WebSocket-Protocol", "janus-protocol");
        WebSocketClientImpl client = new WebSocketClientImpl(URI.create(url), headers, SocketManager.getInstance().transport);
        this.client = client;
        client.connect();
    }

    public void send(String text) {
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

    /** The socket's own close callback may call back in here: no lock is held while it closes. */
    public void close() {
        WebSocketClientImpl client;
        synchronized (this) {
            client = this.client;
            this.client = null;
        }
        if (client != null) {
            client.close();
        }
    }
}
