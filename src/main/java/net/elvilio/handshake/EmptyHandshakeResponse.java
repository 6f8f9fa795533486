package net.elvilio.handshake;

/** A server handshake answer with nothing added: Java-WebSocket's HandshakeImpl1Server under this name. */
public class EmptyHandshakeResponse extends org.java_websocket.handshake.HandshakeImpl1Server implements HandshakeResponse {
}
