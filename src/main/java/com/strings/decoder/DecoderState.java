package com.strings.decoder;

/** Shared state of the string decoding in VmBackupManager. */
public class DecoderState {
    public static final Object lock = new Object();
    public static int seed;
    public static int index;
}
