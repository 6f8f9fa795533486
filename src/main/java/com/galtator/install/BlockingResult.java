package com.galtator.install;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One awaited reply: set once (a value or a failure), read by the thread that waits for it.
 */
public class BlockingResult<T> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T result;
    private volatile boolean success;
    private volatile Exception exception;

    public void setResult(T value) {
        result = value;
        success = !Boolean.FALSE.equals(value);
        latch.countDown();
    }

    public void setError(T value, Exception error) {
        result = value;
        exception = error;
        latch.countDown();
    }

    /** Waits up to timeoutMs for the reply; defaultValue when none came. */
    public T await(long timeoutMs, T defaultValue) {
        try {
            if (latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                return result;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return defaultValue;
    }

    public boolean isDone() {
        return latch.getCount() == 0;
    }

    public boolean isSuccess() {
        return isDone() && success;
    }

    public Exception getException() {
        return exception;
    }

    /** The failure to throw: the one replied, or one with the given message (a timeout among them). */
    public Exception createError(String message) {
        if (exception != null) {
            return exception;
        }
        return new Exception(isDone() ? message : message + " (timeout)");
    }

    public Exception toException(String message) {
        return createError(message);
    }
}
