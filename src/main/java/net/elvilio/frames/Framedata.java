package net.elvilio.frames;

/** A WebSocket frame: Java-WebSocket's frame under this name. */
public interface Framedata extends org.java_websocket.framing.Framedata {
}
