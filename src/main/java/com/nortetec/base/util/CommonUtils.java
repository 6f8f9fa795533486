/*
 * Holds process-wide static settings and helpers: feature flags behind getters and setters, int
 * and byte conversions in both byte orders, screen brightness control, file cleanup,
 * SharedPreferences access for the encode type, and small JSON parsers. Every method that touches
 * storage or preferences depends on sApplication being assigned first. Until then those methods
 * return null or -1, or do nothing.
 */
package com.nortetec.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nortetec.base.PlayCallbackAdapter;

import java.io.File;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    public static final int VIDEO_DECODE_TYPE_H264 = 2;
    public static final int VIDEO_DECODE_TYPE_H265 = 10;
    public static final String SHARED_SDK_PARAMS = "com.nortetec.play.SharedSdkParams";
    public static final String KEY_ENCODE_TYPE = "keyEncodeType";
    public static final String KEY_REQUEST_ENCODE_TYPE_TIME = "keyRequestEncodeTypeTime";
    private static int sProtocolMode = 0;

    /**
     * Must be assigned before getExternalStorageFilePath, getEncodeType or saveEncodeType can do
     * any work.
     */
    public static Application sApplication = null;

    public static boolean getForcePortrait() {
        return sForcePortrait;
    }

    public static void setForcePortrait(boolean forcePortrait) {
        sForcePortrait = forcePortrait;
    }

    private static boolean sForcePortrait = false;

    public static boolean getNotScreenRotation() {
        return notScreenRotation;
    }

    public static void setNotScreenRotation(boolean state) {
        notScreenRotation = state;
    }

    private static boolean notScreenRotation = false;

    private static String sUuid;

    /**
     * With ischeck true the value is stored as given, even when null or empty. Otherwise it is
     * parsed as JSON and only a "uuid" field replaces the stored value, so a missing field or bad
     * JSON keeps the previous one.
     */
    public static void setUUID(String param, boolean ischeck) {
        if (ischeck) {
            sUuid = param;
        } else if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject object = new JSONObject(param);
                if (object.has("uuid")) {
                    sUuid = object.getString("uuid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public static String getUUID() {
        return sUuid;
    }

    public static void setAppScreenBrightness(Window window, float value) {
        try {
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Android reads this per-window value as 0 to 1, where a negative value means
                // follow the system setting; it applies only while this window is shown.
                lp.screenBrightness = value;
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static float getScreenBrightness(Context context) {
        if (context != null) {
            // Returns the system brightness setting, which is on a 0 to 255 scale rather than the
            // window's 0 to 1. It gives 125 when the setting is absent and -1 for a null context.
            return Settings.System.getFloat(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
        }
        return -1;
    }

    public static void setAppScreenBrightness(final Context context, final float value) {
        // Only an Activity has a window to change, so other contexts are ignored. The change is
        // posted to the UI thread because window attributes must be set there.
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Window window = ((Activity) context).getWindow();
                        CommonUtils.setAppScreenBrightness(window, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * bytes转换成十进制，高位在前
     *
     * @return 十进制值
     */
    public static int bytes2IntBE(byte[] bytes) {
        // Fewer than four bytes gives -1; any bytes past the fourth are ignored.
        if (bytes.length < 4) return -1;
        int addr = (bytes[0] & 0xFF) << 24;
        // The mask removes sign extension: byte 0x80 shifted left by 16 is 0xFF800000, and masking
        // leaves 0x00800000. For example, {0x01,0x02,0x03,0x04} yields 0x01020304.
        addr |= ((bytes[1] << 16) & 0xFF0000);
        addr |= ((bytes[2] << 8) & 0xFF00);
        addr |= (bytes[3] & 0xFF);
        return addr;
    }

    /**
     * int转换成bytes 高位在后
     */
    public static byte[] int2BytesB(int a) {
        byte[] b = new byte[4];
        int len = b.length;

        for (int i = 0; i < len; i++) {
            // Byte i takes bits 8i to 8i+7, least significant first, so 0x01020304 becomes
            // {0x04,0x03,0x02,0x01}, the layout that bytes2IntLE reads back.
            b[i] = (byte) ((a >> i * 8) & 0xff);
        }
        return b;
    }

    /**
     * int转换成bytes 高位在前
     */
    public static byte[] int2BytesA(int a) {
        byte[] b = new byte[4];
        int len = b.length;

        for (int i = len; i > 0; i--) {
            // b[i-1] gets the value shifted right by (4-i)*8, so b[3] holds the lowest byte and
            // b[0] the highest. For example, 0x01020304 becomes {0x01,0x02,0x03,0x04}, the layout
            // that bytes2IntBE reads.
            b[i - 1] = (byte) ((a >> (len - i) * 8) & 0xff);
        }
        return b;
    }

    public static int bytes2IntLE(byte[] src){
        // Fewer than four bytes gives -1. src[0] is least significant, so {0x04,0x03,0x02,0x01}
        // yields 0x01020304.
        if (src.length < 4) return -1;
        int value;
        value = (int) ((src[0] & 0xFF)
                | ((src[1] & 0xFF)<<8)
                | ((src[2] & 0xFF)<<16)
                | ((src[3] & 0xFF)<<24));
        return value;
    }
    /**
     * 产生随机字符串
     */
    public static String getRandomString(int length){
        // Picks each character uniformly from these 62 letters and digits using java.util.Random;
        // a length of zero or less returns an empty string.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static boolean issCloseWebRtcLog() {
        return sCloseWebRtcLog;
    }

    public static void setsCloseWebRtcLog(boolean value) {
        CommonUtils.sCloseWebRtcLog = value;
    }

    private static boolean sCloseWebRtcLog = false;

    public static void setsSaveWebrtcStatics(boolean mSaveWebrtcStatics) {
        CommonUtils.sSaveWebrtcStatics = mSaveWebrtcStatics;
    }

    public static boolean issSaveWebrtcStatics() {
        return sSaveWebrtcStatics;
    }

    private static boolean sSaveWebrtcStatics = false;

    /**
     * Deletes direct entries of the directory whose last change is at least timeOut ms old,
     * without walking into subdirectories. A subdirectory entry goes only if it is empty, because
     * File.delete fails otherwise. A non-directory path or a timeOut of zero does nothing, and any
     * exception ends the pass silently.
     */
    public static void removeTimeoutFile(String path, long timeOut) {
        if (!TextUtils.isEmpty(path) && timeOut > 0) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    long current = System.currentTimeMillis();
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].exists() && (current - files[i].lastModified() >= timeOut)) {
                            files[i].delete();
                        }
                    }
                }
            } catch (Exception e) {}
        }
    }

    public static int sTestSkipStreamMode = 0;

    public static String getExternalStorageFilePath() {
        String storePath = null;
        if (sApplication != null) {
            try {
                // getExternalFilesDir can return null when storage is unavailable; the resulting
                // exception is caught, and the fixed package-based path below is used instead.
                storePath = sApplication.getExternalFilesDir(null).getPath();
            } catch (Exception e) {

            }
            if (storePath == null) {
                if (sApplication != null) {
                    storePath = "/sdcard/Android/data/" + sApplication.getPackageName() + "/files/";
                }
            }
            // Adds a trailing slash when missing, so callers can append names such as "log/"
            // directly.
            if (null != storePath && !storePath.endsWith("/")) {
                storePath = storePath + "/";
            }
        }
        return storePath;
    }

    public static void setReplaceUdpInfo(boolean mReplaceUdpInfo) {
        CommonUtils.sReplaceUdpInfo = mReplaceUdpInfo;
    }

    public static boolean isReplaceUdpInfo() {
        return sReplaceUdpInfo;
    }

    private static boolean sReplaceUdpInfo = true;//默认是要修改

    public static boolean isAllowDefaultVideoLevels() {
        return sAllowDefaultVideoLevels;
    }

    public static void setAllowDefaultVideoLevels(boolean mAllowDefaultVideoLevels) {
        CommonUtils.sAllowDefaultVideoLevels = mAllowDefaultVideoLevels;
    }

    private static boolean sAllowDefaultVideoLevels = true;

    public static int getProtocolMode() {
        return sProtocolMode;
    }

    public static void setProtocolMode(int sProtocolMode) {
        CommonUtils.sProtocolMode = sProtocolMode;
    }

    public static int getEncodeType(String preName, String preKey) {
        int encode = -1;
        if (sApplication != null && !TextUtils.isEmpty(preKey)) {
            encode = sApplication.getSharedPreferences(preName, Context.MODE_PRIVATE).getInt(preKey, -1);
        }
        return encode;
    }

    public static void saveEncodeType(String preName, String preKey, int encodeType) {
        // Only positive types are stored, so within this class -1 from getEncodeType means nothing
        // was saved. commit writes synchronously.
        if (sApplication != null && !TextUtils.isEmpty(preKey) && encodeType > 0) {
            sApplication.getSharedPreferences(preName, Context.MODE_PRIVATE).edit().putInt(preKey, encodeType).commit();
        }
    }

    /**
     * Returns the "content" field of a JSON string, or null for empty input, bad JSON or a missing
     * field.
     */
    public static String parseClipper(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("content")) {
                    return jsonObject.getString("content");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void requestPermission(Activity activity, int request) {
        // Below API 23 permissions are granted at install, so nothing is requested there. The
        // user's answer arrives in the activity's onRequestPermissionsResult with the given
        // request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if (activity != null && activity.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "申请权限", Toast.LENGTH_SHORT).show();
                activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, request);
            }
        }
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
     */
    public static final long LOG_TIME_OUT = 24 * 60 * 60 * 1000;

    /**
     * Acts only on the "phoneCall" event type, and only when it carries a non-empty phoneNumber,
     * which is passed to onTextEvent. Other types are ignored, and bad JSON only prints a stack
     * trace.
     */
    public static void handleCloudPhoneEvent(PlayCallbackAdapter playCallbackAdapter, String result) {
        if (playCallbackAdapter != null && !TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("evType")) {
                    String evType = jsonObject.getString("evType");
                    switch (evType) {
                        case "phoneCall":
                            if (jsonObject.has("phoneNumber")) {
                                String phoneNumber = jsonObject.getString("phoneNumber");
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    playCallbackAdapter.onTextEvent(phoneNumber);
                                }
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
