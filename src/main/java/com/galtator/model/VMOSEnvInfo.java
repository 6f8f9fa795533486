package com.galtator.model;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The device a VM presents (identity and display); kept as JSON in the VM's row ("env_info",
 * "default_env_info").
 */
public class VMOSEnvInfo {
    private String imei;
    private String mac;
    private String serialno;
    private int displayWidth;
    private int displayHeight;
    private int displayDpi;

    /** A 720x1280 phone at 320 dpi, with new identifiers when randomIds is set. */
    public static VMOSEnvInfo generateEnvInfoByDefault(AndroidVersion androidVersion, boolean randomIds) {
        VMOSEnvInfo info = new VMOSEnvInfo();
        info.displayWidth = 720;
        info.displayHeight = 1280;
        info.displayDpi = 320;
        if (randomIds) {
            SecureRandom random = new SecureRandom();
            StringBuilder imei = new StringBuilder("86");
            while (imei.length() < 15) {
                imei.append(random.nextInt(10));
            }
            info.imei = imei.toString();
            byte[] mac = new byte[6];
            random.nextBytes(mac);
            info.mac = String.format(Locale.US, "02:%02x:%02x:%02x:%02x:%02x", mac[1], mac[2], mac[3], mac[4], mac[5]);
            info.serialno = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        }
        return info;
    }

    /** The custom values where set, the defaults elsewhere. */
    public static VMOSEnvInfo merge(VMOSEnvInfo custom, VMOSEnvInfo defaults) {
        if (custom == null) {
            return defaults;
        }
        if (defaults == null) {
            return custom;
        }
        VMOSEnvInfo merged = new VMOSEnvInfo();
        merged.imei = TextUtils.isEmpty(custom.imei) ? defaults.imei : custom.imei;
        merged.mac = TextUtils.isEmpty(custom.mac) ? defaults.mac : custom.mac;
        merged.serialno = TextUtils.isEmpty(custom.serialno) ? defaults.serialno : custom.serialno;
        merged.displayWidth = custom.displayWidth > 0 ? custom.displayWidth : defaults.displayWidth;
        merged.displayHeight = custom.displayHeight > 0 ? custom.displayHeight : defaults.displayHeight;
        merged.displayDpi = custom.displayDpi > 0 ? custom.displayDpi : defaults.displayDpi;
        return merged;
    }

    /** True when an identifier or the display size is missing. */
    public boolean isRequireNull() {
        return TextUtils.isEmpty(imei) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(serialno) || displayWidth <= 0 || displayHeight <= 0;
    }

    public String getImei() { return imei; }
    public String getMac() { return mac; }
    public String getSerialno() { return serialno; }
    public int getDisplayWidth() { return displayWidth; }
    public int getDisplayHeight() { return displayHeight; }
    public int getDisplayDpi() { return displayDpi; }
}
