package net.elvilio.handshake;

/** The server's handshake as the client received it: Java-WebSocket's ServerHandshake under this name. */
public interface SocketSession extends org.java_websocket.handshake.ServerHandshake, Handshake {
}
