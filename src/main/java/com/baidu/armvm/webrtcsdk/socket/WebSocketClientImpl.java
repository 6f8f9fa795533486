/*
 * Adapts the websocket client's callbacks to a JanusTransport by forwarding each open, text
 * message, binary message, error and close event to the listener in iWebSocketListener. Each event
 * is dropped when that listener is null. The listener can be given at construction or replaced
 * later with setWebSocketListener. SSL parameter setup is passed to the base class only on Android
 * N and above, and any exception from it is printed instead of thrown.
 */
package com.baidu.armvm.webrtcsdk.socket;

import app.sdk.core.stream.socket.JanusTransport;
import sdk.internal.core.websocket.client.WebSocketClient;
import sdk.internal.core.websocket.handshake.SocketSession;

import android.os.Build;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import javax.net.ssl.SSLParameters;

public class WebSocketClientImpl extends WebSocketClient {
    /**
     * Public and replaceable at any time; each callback reads it at the moment of the event.
     */
    public JanusTransport iWebSocketListener;

    public WebSocketClientImpl(URI serverUri, Map<String, String> headers, JanusTransport listener) {
        super(serverUri, headers);
        iWebSocketListener = listener;
    }

    public void setWebSocketListener(JanusTransport iWebSocketListener) {
        this.iWebSocketListener = iWebSocketListener;
    }

    @Override
    public void onSetSSLParameters(SSLParameters sslParameters) {
        try {
            // Below API 24 the base setup is skipped entirely, so the parameters stay as given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                super.onSetSSLParameters(sslParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (iWebSocketListener != null) {
            iWebSocketListener.onClosed(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (iWebSocketListener != null) {
            iWebSocketListener.onError(ex);
        }
    }

    @Override
    public void onMessage(String message) {
        if (iWebSocketListener != null) {
            iWebSocketListener.onMessage(message);
        }
    }

    @Override
    public void onMessage(ByteBuffer message) {
        if (iWebSocketListener != null) {
            // Binary frames go to a separate onBinaryMessage method, not the text onMessage.
            iWebSocketListener.onBinaryMessage(message);
        }
    }

    @Override
    public void onOpen(SocketSession handshake) {
        if (iWebSocketListener != null) {
            iWebSocketListener.onOpen(handshake);
        }
    }
}
