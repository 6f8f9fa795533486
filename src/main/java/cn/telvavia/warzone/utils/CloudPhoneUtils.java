package cn.telvavia.warzone.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id this installation uses with the cloud-phone provider and the backend: made once, then kept.
 */
public class CloudPhoneUtils {
    private static final String KEY_UUID = "cloud_phone_uuid";

    public static synchronized String getUUID(Context context) {
        String uuid = (String) SharedPreferencesUtils.getParam(context, KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtils.setParam(context, KEY_UUID, uuid);
        }
        return uuid;
    }
}
