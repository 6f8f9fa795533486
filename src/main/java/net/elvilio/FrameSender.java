package net.elvilio;

import net.elvilio.frames.Framedata;

/**
 * A send-only handle to a connection, passed to every listener callback.
 */
public interface FrameSender {

    /**
     * Sends the given frame.
     */
    void sendFrame(Framedata framedata);
}
