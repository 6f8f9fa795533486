package net.elvilio.protocol;

/** The protocol draft that shapes the handshake: Java-WebSocket's Draft under this name. */
public abstract class HandshakeRequest extends org.java_websocket.drafts.Draft {
}
