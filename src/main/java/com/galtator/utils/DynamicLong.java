package com.galtator.utils;

/** A long that lambdas can add to. */
public class DynamicLong {
    private long value;

    public DynamicLong(long value) {
        this.value = value;
    }

    public synchronized long get() {
        return value;
    }

    public synchronized void add(long delta) {
        value += delta;
    }
}
