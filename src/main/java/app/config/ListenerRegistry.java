package app.config;

/** Registry mapping message type strings to listeners. */
public class ListenerRegistry {

  public java.util.Map<String, Listener> listeners;

  /**
   * Holder class gives lazy, thread-safe creation of the single registry on first access to
   * getInstance.
   */
  public static class InstanceHolder {
    public static ListenerRegistry instance = new ListenerRegistry();
  }

  public static ListenerRegistry getInstance() {
    return InstanceHolder.instance;
  }

  public interface Listener {
    void onEvent(String type, String json);
  }

  /**
   * Registers one listener under every non-empty entry of a comma-separated list. A later call for
   * the same type replaces the earlier listener. Empty types or a null listener are ignored.
   */
  public void addListener(String types, Listener listener) {
    if (android.text.TextUtils.isEmpty(types) || listener == null) {
      return;
    }
    if (listeners == null) {
      listeners = new java.util.HashMap<>();
    }
    String[] arr = types.split(",");
    for (String t : arr) {
      if (!android.text.TextUtils.isEmpty(t)) {
        listeners.put(t, listener);
      }
    }
  }

  /** Unregisters the listener from every entry of a comma-separated list that still holds it. */
  public void removeListener(String types, Listener listener) {
    if (android.text.TextUtils.isEmpty(types) || listeners == null) {
      return;
    }
    for (String t : types.split(",")) {
      if (listeners.get(t) == listener) {
        listeners.remove(t);
      }
    }
  }
}
