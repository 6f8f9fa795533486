package app.callback;

import app.base.HandleOwner;

/**
 * Handle on an open stream that can be closed and reports its name and owning parent.
 */
public interface StreamHandle {
  void close();

  String getName();

  HandleOwner getParent();
}
