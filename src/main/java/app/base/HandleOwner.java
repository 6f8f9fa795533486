package app.base;

/** The parent that a StreamHandle belongs to. */
public interface HandleOwner {
}
