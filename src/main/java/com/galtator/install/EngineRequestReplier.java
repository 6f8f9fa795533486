package com.galtator.install;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keyed replies from the guest: a request waits under a key (a request id, or e.g.
 * "install_app_<path>"), the guest's result is replied under the same key, whichever comes first.
 */
public class EngineRequestReplier {
    static final long DEFAULT_TIMEOUT = 30000L;
    private static final ConcurrentHashMap<String, BlockingResult<Object>> pending = new ConcurrentHashMap<>();
    /** Keys whose waiter timed out: their late reply is dropped, not kept for the next request. */
    private static final Set<String> timedOut = ConcurrentHashMap.newKeySet();

    private static BlockingResult<Object> obtain(String key) {
        return pending.computeIfAbsent(String.valueOf(key), k -> new BlockingResult<>());
    }

    /** Waits for the reply under key; the waiter is dropped afterwards, answered or not. */
    public static BlockingResult send(String key, long timeoutMs) {
        BlockingResult<Object> result = obtain(key);
        result.await(timeoutMs, null);
        pending.remove(String.valueOf(key), result);
        if (!result.isDone()) {
            timedOut.add(String.valueOf(key));
        }
        return result;
    }

    public static BlockingResult send(String key) {
        return send(key, DEFAULT_TIMEOUT);
    }

    public static BlockingResult sendRequest(String key) {
        return send(key);
    }

    public static Object parseReply(String key, long timeoutMs, Object defaultValue) {
        BlockingResult result = send(key, timeoutMs);
        return result.isDone() ? result.await(0, defaultValue) : defaultValue;
    }

    public static Object parseReply(String key) {
        return parseReply(key, DEFAULT_TIMEOUT, null);
    }

    /** True while an install or uninstall of the same path / package is still waiting. */
    public static boolean isRejected(String name) {
        return isWaiting("install_app_" + name) || isWaiting("uninstall_app_" + name);
    }

    private static boolean isWaiting(String key) {
        BlockingResult<Object> result = pending.get(key);
        return result != null && !result.isDone();
    }

    public static boolean checkRequest(String name) {
        return isRejected(name);
    }

    public static boolean isBlocked(String name) {
        return isRejected(name);
    }

    public static void reply(String key, Object value) {
        if (!isLate(key)) {
            obtain(key).setResult(value);
        }
    }

    private static boolean isLate(String key) {
        return timedOut.remove(String.valueOf(key)) && !pending.containsKey(String.valueOf(key));
    }

    public static void replyFlag(String key, boolean value) {
        reply(key, value);
    }

    public static void replyInt(String key, int value) {
        reply(key, value);
    }

    public static void replyIntArray(String key, int[] value) {
        reply(key, value);
    }

    public static void replyList(String key, List<String> value) {
        reply(key, value);
    }

    public static void replyString(String key, String value) {
        reply(key, value);
    }

    public static void replyWithError(String key, boolean value, Exception error) {
        if (!isLate(key)) {
            obtain(key).setError(value, error);
        }
    }
}
