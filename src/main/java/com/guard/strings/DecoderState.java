package com.guard.strings;

/** Shared state of the string decoding in VmosProviderClient. */
public class DecoderState {
    public static final Object lock = new Object();
    public static int multiplier;
    public static int index;
}
