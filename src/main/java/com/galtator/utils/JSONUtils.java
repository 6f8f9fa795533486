package com.galtator.utils;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JSONUtils {

    public static JSONArray toJSONArray(String[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                array.put(value);
            }
        }
        return array;
    }

    /** Each key with its value's type (other values as text). */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /** The intent's action, data, package, component and extras (as text); null on failure. */
    public static JSONObject toJSONObject(Intent intent) {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("action", intent.getAction());
            json.putOpt("data", intent.getDataString());
            json.putOpt("package", intent.getPackage());
            if (intent.getComponent() != null) {
                json.put("packageName", intent.getComponent().getPackageName());
                json.put("className", intent.getComponent().getClassName());
            }
            json.put("flags", intent.getFlags());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                JSONObject extrasJson = new JSONObject();
                for (String key : extras.keySet()) {
                    extrasJson.put(key, String.valueOf(extras.get(key)));
                }
                json.put("extras", extrasJson);
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
