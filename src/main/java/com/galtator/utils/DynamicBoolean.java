package com.galtator.utils;

/** A boolean that lambdas can change. */
public class DynamicBoolean {
    private volatile boolean value;

    public DynamicBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
