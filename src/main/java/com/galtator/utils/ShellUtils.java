package com.galtator.utils;

import com.galtator.logger.VMOSLogger;

import java.io.InputStream;

public class ShellUtils {

    /** Runs the command with sh and returns its output, trimmed; null when it can't run. */
    public static String execForResult(String command) {
        try {
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            try (InputStream in = process.getInputStream()) {
                String out = new String(in.readAllBytes()).trim();
                process.waitFor();
                return out;
            }
        } catch (Exception e) {
            VMOSLogger.w(e);
            return null;
        }
    }
}
