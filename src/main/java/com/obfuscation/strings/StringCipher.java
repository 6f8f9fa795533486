package com.obfuscation.strings;

/**
 * State of the string decoder that VmManager's encoded literals go through: its fields only.
 */
public class StringCipher {
    public static final Object lock = new Object();
    public static int index;
    public static int offset;

    /** Hands the characters back as they are: no decoding is done here. */
    public static char[] expand(long key, char[] chars, int seed) {
        return chars != null ? chars : new char[0];
    }
}
