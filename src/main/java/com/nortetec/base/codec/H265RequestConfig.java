package com.nortetec.base.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The H.265 request settings (TCP back-end) and this device's H.265 decoders, as the stats report them.
 */
public class H265RequestConfig {
    private static volatile String url;
    private static volatile long timeout;
    private static volatile int timeoutMode;

    public static void setUrl(String requestUrl) {
        url = requestUrl;
    }

    public static void setTimeout(long requestTimeout) {
        timeout = requestTimeout;
    }

    public static void setTimeoutMode(int mode) {
        timeoutMode = mode;
    }

    /** The names of the decoders for video/hevc. */
    public static JSONArray getCodecInfo() {
        JSONArray names = new JSONArray();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/hevc".equalsIgnoreCase(type)) {
                    names.put(info.getName());
                }
            }
        }
        return names;
    }

    public static JSONObject putCodecInfo(JSONObject target, JSONArray codecInfo) throws JSONException {
        target.put("h265Decoders", codecInfo);
        return target;
    }

    /** Whether an H.265 decoder exists; with hardwareOnly, Android's software decoders don't count. */
    public static boolean supportH265Decoder(boolean hardwareOnly) {
        JSONArray names = getCodecInfo();
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i);
            if (!hardwareOnly || !(name.startsWith("OMX.google.") || name.startsWith("c2.android."))) {
                return true;
            }
        }
        return false;
    }
}
