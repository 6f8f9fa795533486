package net.elvilio.frames;

/** A ping frame: Java-WebSocket's under this name. */
public class PingFrame extends org.java_websocket.framing.PingFrame implements Framedata {
}
