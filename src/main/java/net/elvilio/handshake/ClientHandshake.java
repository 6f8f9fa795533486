package net.elvilio.handshake;

/** The client's opening handshake: Java-WebSocket's under this name. */
public interface ClientHandshake extends org.java_websocket.handshake.ClientHandshake, Handshake {
}
