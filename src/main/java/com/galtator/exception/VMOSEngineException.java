package com.galtator.exception;

/**
 * An engine error with its code (10002 state, 10003 environment, 10008 refused, 10009 storage ...).
 */
public class VMOSEngineException extends Exception {
    private final int code;

    public VMOSEngineException(int code) {
        this(code, "error " + code);
    }

    public VMOSEngineException(String message) {
        this(-1, message);
    }

    public VMOSEngineException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
