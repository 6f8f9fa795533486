package com.decoder.strings;

/** Shared state of the string decoding in RootPlugin. */
public class DecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static char current;
    public static char previous;
    public static int counter;
}
