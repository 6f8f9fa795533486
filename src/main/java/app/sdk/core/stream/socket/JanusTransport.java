package app.sdk.core.stream.socket;

import sdk.internal.core.websocket.handshake.SocketSession;

import java.nio.ByteBuffer;

/**
 * What the signalling socket reports: opening, text and binary messages, closing, errors, and a
 * send that failed.
 */
public interface JanusTransport {
    void onOpen(SocketSession socketSession);

    void onMessage(String message);

    void onBinaryMessage(ByteBuffer bytes);

    void onClosed(int code, String reason, boolean remote);

    void onError(Exception exception);

    void onSendError(Exception exception);
}
