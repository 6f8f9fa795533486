package com.galtator.exsocket;

public class ExConstants {
    /**
     * Turned on at run time when the dated flag file exists, so it is not final.
     */
    public static boolean DEBUG_LOG = false;
    /**
     * Loopback port of the engine socket for guests with ro.kernel=1, which reach the engine over
     * TCP instead of the ex_engine local socket.
     */
    public static int ENGINE_PORT = 27183;
}
