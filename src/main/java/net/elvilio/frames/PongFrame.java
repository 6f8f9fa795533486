package net.elvilio.frames;

/** The pong frame that answers a ping, carrying its payload: Java-WebSocket's under this name. */
public class PongFrame extends org.java_websocket.framing.PongFrame implements Framedata {
    public PongFrame(PingFrame pingFrame) {
        super(pingFrame);
    }
}
