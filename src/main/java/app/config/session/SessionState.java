package app.config.session;

/** The session's index; -1 when no session runs. */
public class SessionState {
    public static int index = -1;
}
