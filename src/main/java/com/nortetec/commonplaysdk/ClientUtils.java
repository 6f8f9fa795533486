package com.nortetec.commonplaysdk;

import android.content.Context;

import com.nortetec.base.util.CommonUtils;
import com.nortetec.base.util.DesCipher;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The client's side of a connect request: its token and its address.
 */
public class ClientUtils {

    /** A new token per call: the SHA-256 of the app id, the user's uuid, the time and a random part. */
    public static String createClientToken(int appId) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(
                    (appId + ":" + CommonUtils.getUUID() + ":" + System.currentTimeMillis() + ":" + CommonUtils.getRandomString(16)).getBytes("UTF-8"));
            return DesCipher.bytesToHex(hash);
        } catch (Exception e) {
            return null;
        }
    }

    /** The first IPv4 address of an interface that is up and not loopback, else 127.0.0.1. */
    public static String getClientIp(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }
}
