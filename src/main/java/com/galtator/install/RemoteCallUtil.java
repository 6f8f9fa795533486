package com.galtator.install;

/**
 * Replies the guest sends under a fixed name ("take_screenshot", "get_volume_level"): the same
 * keyed mechanism as EngineRequestReplier.
 */
public class RemoteCallUtil {
    public static <T> T callRemote(String key, long timeoutMs, T defaultValue) {
        return (T) EngineRequestReplier.parseReply(key, timeoutMs, defaultValue);
    }

    public static void notifyString(String key, String value) {
        EngineRequestReplier.reply(key, value);
    }

    public static void notifyIntArray(String key, int[] value) {
        EngineRequestReplier.reply(key, value);
    }
}
