package com.guard.cipher;

/**
 * State of the string decoder that VmInfoStore's encoded literals go through: its fields only.
 */
public class CipherState {
    public static final Object lock = new Object();
    public static int position;
}
