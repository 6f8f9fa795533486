// Stand-in for the cloud-phone provider's client (com.armvm.paas.sdk), which can't be had: signs each call with the
// app secret (HMAC-SHA256 of appKey + timestamp + body) and decrypts the answer's data with the DES key.
package com.armvm.paas.sdk.api.impl;

import com.armvm.paas.sdk.api.ApiService;
import com.armvm.paas.sdk.enums.ApiEnum;
import com.armvm.paas.sdk.http.DefaultHttpExecutor;
import com.armvm.paas.sdk.properties.PAASProperties;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApiServiceImpl implements ApiService {
    private static final Gson GSON = new Gson();
    private final PAASProperties properties;
    private final DefaultHttpExecutor executor;

    public ApiServiceImpl(PAASProperties properties, DefaultHttpExecutor executor) {
        this.properties = properties;
        this.executor = executor;
    }

    @Override
    public <T> T execute(ApiEnum api, Map<String, Object> params, Class<T> type) throws Exception {
        String body = GSON.toJson(params);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> headers = new HashMap<>();
        headers.put("appKey", properties.getAppKey());
        headers.put("timestamp", timestamp);
        headers.put("sign", sign(properties.getAppSecret(), properties.getAppKey() + timestamp + body));
        JsonObject answer = GSON.fromJson(executor.post(properties.getBaseUrl() + api.path, headers, body), JsonObject.class);
        if (answer.get("code").getAsInt() != 0) {
            throw new Exception(api + " refused: " + answer.get("code").getAsInt() + " " + answer.get("msg").getAsString());
        }
        JsonElement data = answer.get("data");
        String text = data == null || data.isJsonNull() ? "" : new String(cipher(Cipher.DECRYPT_MODE, properties.getDesKey())
                .doFinal(hex(data.getAsString())), StandardCharsets.UTF_8);
        return type == String.class ? type.cast(text) : GSON.fromJson(text, type);
    }

    /** Hex HMAC-SHA256 of text under secret. */
    public static String sign(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** DES (ECB, PKCS5) under the first 8 bytes of desKey. */
    public static Cipher cipher(int mode, String desKey) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(desKey.getBytes(StandardCharsets.UTF_8), 8), "DES"));
        return cipher;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
