package com.nortetec.base.report;

import com.nortetec.base.util.DesCipher;

/**
 * Encrypts report and connect payloads with DesCipher (hex); empty on failure.
 */
public class PayloadEncoder {

    public static String encode(String json) {
        try {
            return new DesCipher().encrypt(json);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeWithKey(String key, String json) {
        try {
            return new DesCipher(key).encrypt(json);
        } catch (Exception e) {
            return "";
        }
    }
}
