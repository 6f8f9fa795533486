package com.nortetec.play;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide player state: the ids of players and data sources.
 */
public class SWRuntime {
    private static final SWRuntime INSTANCE = new SWRuntime();
    private final AtomicInteger nextId = new AtomicInteger();

    public static SWRuntime getInstance() {
        return INSTANCE;
    }

    public int generateId() {
        return nextId.incrementAndGet();
    }
}
