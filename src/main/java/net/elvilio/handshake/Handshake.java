package net.elvilio.handshake;

/** The fields of a handshake: Java-WebSocket's Handshakedata under this name. */
public interface Handshake extends org.java_websocket.handshake.Handshakedata {
}
