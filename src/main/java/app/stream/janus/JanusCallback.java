/*
 * Declares an empty callback type; JanusClient casts any listener it receives to PlayManagerImpl
 * before use.
 */
package app.stream.janus;

public interface JanusCallback {
}
