package net.elvilio.handshake;

/** The server's handshake answer being built: Java-WebSocket's ServerHandshakeBuilder under this name. */
public interface HandshakeResponse extends org.java_websocket.handshake.ServerHandshakeBuilder {
}
