package com.galtator.exsocket.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResultWaiter {
    /**
     * One result handed from a callback thread to a waiting thread.
     */
    public static class BlockingResult<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        private volatile T value;

        public void resume(T result) {
            value = result;
            latch.countDown();
        }

        /**
         * Waits up to timeoutMs; gives defaultValue when nothing came or the wait was interrupted.
         */
        public T suspend(long timeoutMs, T defaultValue) {
            try {
                if (latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                    return value;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return defaultValue;
        }
    }
}
