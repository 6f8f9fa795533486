package app.sdk.core.stream.socket;

/**
 * Holds the transport that the next signalling socket reports to (the Janus client registers
 * itself when it is made).
 */
public class SocketManager {
    private static final SocketManager INSTANCE = new SocketManager();

    public volatile JanusTransport transport;

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    public void register(JanusTransport transport) {
        this.transport = transport;
    }
}
