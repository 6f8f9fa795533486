package com.nortetec.base.report;

/**
 * An SDK error: its code and what it means.
 */
public class ErrorInfo {
    final int code;
    final String info;

    ErrorInfo(int code, String info) {
        this.code = code;
        this.info = info;
    }

    /** 8: the native library could not be loaded. */
    public static ErrorInfo forCode(int code) {
        return new ErrorInfo(code, code == 8 ? "load so failed" : "error " + code);
    }
}
