/*
 * Receives engine results through the exchange client's listener interface and acts only on those
 * whose romId equals this handler's vmId. dispatchResult branches on the parcel's response code.
 * Each branch either answers a pending request through EngineRequestReplier, keyed by requestId or
 * by a composed string, or broadcasts an event Bundle through EngineEventDispatcher. Some branches
 * do both. A response no branch claims is rebroadcast generically under its own code with
 * media_type, status and data. The boot listener is called when boot completion arrives. onMessage
 * does nothing.
 */
package com.galtator.core;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtator.core.utils.VibratorManagerUtil;
import com.galtator.env.VMOSEnvironment;
import com.galtator.exception.VMOSEngineException;
import com.galtator.exsocket.ResultParcel;
import com.galtator.exsocket.engine.EngineExchangeClient;
import com.galtator.exsocket.protocol.ExFileParcel;
import com.galtator.install.EngineRequestReplier;
import com.galtator.install.RemoteCallUtil;
import com.galtator.logger.VMOSLogger;
import com.galtator.utils.JSONUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎结果处理
 */
class ResultEventHandler implements EngineExchangeClient.EngineMessageListener {

    /**
     * VM whose results this instance handles; results for any other romId are dropped in onResult.
     */
    private final int vmId;
    /**
     * May be null; the boot-completed branch then only marks the result handled.
     */
    private final EngineBootListener bootListener;

    ResultEventHandler(int vmId, EngineBootListener engineBootListener) {
        this.vmId = vmId;
        this.bootListener = engineBootListener;
    }

    @Override
    public void onResult(ResultParcel result) {
        if (vmId == result.romId) {
            dispatchResult(result);
        }
    }

    @Override
    public void onMessage(int romId, int event, int status, List parcelable) {

    }

    /**
     * Each handler returns true when it consumed the result. Only false triggers the generic
     * notifySuccess fallback. Any exception, such as a JSONException from malformed data, is
     * logged in the catch and skips the fallback too, so that result produces no event.
     */
    private void dispatchResult(ResultParcel result) {
        boolean handleResult = false;
        try {
            if (result.response == 9) {
                handleResult = handleBootCompleted();
            } else if (result.response == 7) {
                handleResult = handleInstallApp(result);
            } else if (result.response == 14) {
                handleResult = handleUninstallApp(result);
            } else if (result.response == 40) {
                handleResult = handleTransferFile(result);
            } else if (result.response == 2) {
                handleResult = handleFileList(result);
            } else if (result.response == 20) {
                handleResult = handleMediaEvent(result);
            } else if (result.response == 15) {
                handleResult = handleStatusEvent(result);
            } else if (result.response == 38) {
                handleResult = handleDisplaySize(result);
            } else if (result.response == 59) {
                handleResult = handleIntArray(result);
            } else if (result.response == 61) {
                handleResult = handleIntValue(result);
            } else if (result.response == 118) {
                // A non-empty data is resolved as a path relative to the VM root directory, so
                // data "m/a.so" replies with "<root>/m/a.so". Empty or null data replies with
                // null.
                String modulePath = TextUtils.isEmpty(result.data) ? null : new File(VMOSEnvironment.getVmRootDir(vmId), result.data).getAbsolutePath();
                EngineRequestReplier.replyString(result.requestId, modulePath);
                handleResult = true;
            } else if (result.response == 44 || result.response == 45 || result.response == 46 || result.response == 47 || result.response == 52 || result.response == 53) {
                // These response codes pass the raw data string straight back as the reply to
                // requestId.
                EngineRequestReplier.replyString(result.requestId, result.data);
                handleResult = true;
            }

            // Example: response 20 with mediaType 7 makes handleMediaEvent return false, so event
            // 20 is notified here with media_type 7, the status and the data.
            if (!handleResult) {
                Bundle extra = new Bundle();
                extra.putInt("media_type", result.mediaType);
                extra.putInt("status", result.status);
                extra.putString("data", result.data);
                EngineEventDispatcher.notifySuccess(result.response, extra);
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
    }

    private boolean handleBootCompleted() {
        if (bootListener != null) {
            bootListener.onEngineBootCompleted();
        }
        return true;
    }

    /**
     * The reply key "install_app_" plus data matches a waiting install request. Status 1 or -25
     * counts as success. Status -1000 or 10 only posts event 1018 with code 2000 and sends no
     * reply. Any other status replies with an error and posts 1018 with -1.
     */
    private boolean handleInstallApp(ResultParcel result) {
        Bundle extra = new Bundle();
        extra.putInt("media_type", result.mediaType);
        extra.putInt("status", result.status);
        extra.putString("data", result.data);
        String key = "install_app_" + result.data;
        if (result.status != 1 && result.status != -25) {
            if (result.status == -1000 || result.status == 10) {
                EngineEventDispatcher.postEvent(1018, 2000, extra);
            } else {
                // Only statuses 11 to 14 map to an exception. Other failure statuses reply with a
                // null exception and leave "message" out of the bundle.
                Exception exception = null;
                if (result.status == 11) {
                    exception = new VMOSEngineException("APK无法被添加到安装队列");
                } else if (result.status == 12) {
                    exception = new FileNotFoundException(String.format("文件不存在 %s", result.data));
                } else if (result.status == 13) {
                    exception = new InvalidParameterException("不支持的apk安装格式");
                } else if (result.status == 14) {
                    exception = new VMOSEngineException("安装过程出错");
                }
                EngineRequestReplier.replyWithError(key, false, exception);

                if (exception != null) {
                    extra.putString("message", exception.getMessage());
                }
                EngineEventDispatcher.postEvent(1018, -1, extra);
            }
        } else {
            EngineRequestReplier.replyFlag(key, true);
            EngineEventDispatcher.notifySuccess(1018, extra);
        }
        return true;
    }

    private boolean handleUninstallApp(ResultParcel result) {
        Bundle extra = new Bundle();
        extra.putInt("media_type", result.mediaType);
        extra.putInt("status", result.status);
        extra.putString("data", result.data);

        // Status -1001 posts event 1019 with code 2000 and leaves the request unanswered. 1 is
        // success, and every other status replies false and posts -1.
        String key = "uninstall_app_" + result.data;
        if (result.status == -1001) {
            EngineEventDispatcher.postEvent(1019, 2000, extra);
        } else if (result.status == 1) {
            EngineRequestReplier.replyFlag(key, true);
            EngineEventDispatcher.notifySuccess(1019, extra);
        } else {
            EngineRequestReplier.replyFlag(key, false);
            EngineEventDispatcher.postEvent(1019, -1, extra);
        }
        return true;
    }

    private boolean handleTransferFile(ResultParcel result) {
        //接收文件事件
        VMOSLogger.d("handleTransferFileInRomInsideEvent event = " + result);
        // Status -1002 produces no reply at all. Otherwise only 2 counts as success. The reply key
        // is the data string itself, not requestId.
        if (result.status != -1002) {
            if (result.status == 2) {
                EngineRequestReplier.replyFlag(result.data, true);
            } else {
                EngineRequestReplier.replyFlag(result.data, false);
            }
        }
        return true;
    }

    private boolean handleDisplaySize(ResultParcel result) {
        JSONObject dataJson = result.toDataJSON();
        // The reply order is dw, dh, dr, wr; optInt turns a missing field into 0.
        int[] sizeArray = new int[]{
                dataJson.optInt("dw"),
                dataJson.optInt("dh"),
                dataJson.optInt("dr"),
                dataJson.optInt("wr")
        };
        EngineRequestReplier.replyIntArray(result.requestId, sizeArray);
        return true;
    }

    /**
     * Parses data as a JSON array of ints, so "[1,2,3]" replies {1,2,3}. Malformed JSON or a
     * non-integer element throws JSONException, and the reply is an empty array instead.
     */
    private boolean handleIntArray(ResultParcel result) {
        int[] intArray;

        String intArrayJson = result.data;
        try {
            JSONArray jsonArray = new JSONArray(intArrayJson);
            intArray = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                intArray[i] = jsonArray.getInt(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            intArray = new int[0];
        }
        EngineRequestReplier.replyIntArray(result.requestId, intArray);
        return true;
    }

    private boolean handleIntValue(ResultParcel result) {

        int intResult;
        String intJson = result.data;
        try {
            // Null or non-numeric data makes parseInt throw, and the caller then receives -1.
            intResult = Integer.parseInt(intJson);
        } catch (Exception e) {
            e.printStackTrace();
            intResult = -1;
        }
        EngineRequestReplier.replyInt(result.requestId, intResult);
        return true;
    }

    /**
     * With mediaType 3 the entry paths are returned as given. Any other mediaType resolves each
     * one under the VM root directory. Entries that are not ExFileParcel are skipped, and a null
     * list replies with an empty list.
     */
    private boolean handleFileList(ResultParcel result) {
        if (result.mediaType == 3) {
            List<String> filePaths = new ArrayList<>();
            if (result.list != null) {
                for (Object obj : result.list) {
                    if (obj instanceof ExFileParcel) {
                        filePaths.add(((ExFileParcel) obj).path);
                    }
                }
            }
            EngineRequestReplier.replyList(result.requestId, filePaths);
        } else {
            List<String> filePaths = new ArrayList<>();
            if (result.list != null) {
                for (Object obj : result.list) {
                    if (obj instanceof ExFileParcel) {
                        String filePath = new File(VMOSEnvironment.getVmRootDir(vmId), ((ExFileParcel) obj).path).getAbsolutePath();
                        filePaths.add(filePath);
                    }
                }
            }
            EngineRequestReplier.replyList(result.requestId, filePaths);
        }
        return true;
    }

    private boolean handleMediaEvent(ResultParcel result) throws JSONException {
        // Rotation codes 0 to 3 map to portrait, landscape, reverse portrait and reverse
        // landscape, and any other code maps to portrait. For example, data "1" gives vm_rotate 1
        // and landscape. Non-numeric data leaves the bundle empty, but event 1009 is still sent.
        if (result.mediaType == 4) {

            Bundle bundle = new Bundle();
            try {
                int rotate = Integer.parseInt(result.data);
                bundle.putInt("vm_rotate", rotate);
                int orientation;
                switch (rotate) {
                    case 0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case 1:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case 2:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case 3:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                bundle.putInt("vm_orientation", orientation);
            } catch (Exception ignore) {
            }
            EngineEventDispatcher.notifySuccess(1009, bundle);
        } else if (result.mediaType == 5) {
            // mediaType 5 converts the whole data JSON into the bundle for event 1010.
            EngineEventDispatcher.notifySuccess(1010, JSONUtils.toBundle(result.toDataJSON()));
        } else if (result.mediaType == 1) {
            // mediaTypes 1 and 6 require data to be a JSON object; otherwise the JSONException
            // reaches dispatchResult and no event is sent.
            sendJsonEvent(result.data, 1020);
        } else if (result.mediaType == 2) {
            RemoteCallUtil.notifyString("take_screenshot", result.data);
        } else if (result.mediaType == 6) {
            sendJsonEvent(result.data, 1037);
        } else return false;

        return true;
    }

    /**
     * Shared by mediaTypes 1 and 6: the JSON object's entries become the bundle's entries.
     */
    private void sendJsonEvent(String jsonString, int event) throws JSONException {
        JSONObject dataJson = new JSONObject(jsonString);
        EngineEventDispatcher.notifySuccess(event, JSONUtils.toBundle(dataJson));
    }


    /**
     * Branches on status; most branches read fields from toDataJSON and send an event with the
     * bundle. Statuses 15 to 17 parse data directly, and 6, 9 and 18 read it raw. Statuses 11 and
     * 12 reply to a request instead, and 19 starts a vibration. Unknown statuses return false,
     * which leads to the generic response-15 event.
     */
    private boolean handleStatusEvent(ResultParcel result) throws JSONException {
        JSONObject dataJson = result.toDataJSON();
        //系统事件
        Bundle bundle = new Bundle();
        String packageName;
        String processName;
        String appName;
        if (result.status == 13) {
            packageName = dataJson.optString("pkg");
            String className = dataJson.optString("p");
            appName = dataJson.optString("n");
            bundle.putString("package_name", packageName);
            bundle.putString("activity_class_name", className);
            bundle.putString("app_name", appName);
            EngineEventDispatcher.notifySuccess(1011, bundle);
        } else if (result.status == 1) {
            packageName = dataJson.optString("pkg");
            appName = dataJson.optString("n");
            bundle.putString("package_name", packageName);
            bundle.putString("app_name", appName);
            EngineEventDispatcher.notifySuccess(1012, bundle);
        } else if (result.status == 2) {
            packageName = dataJson.optString("pkg");
            bundle.putString("package_name", packageName);
            EngineEventDispatcher.notifySuccess(1013, bundle);
        } else if (result.status == 3 || result.status == 4) {
            packageName = dataJson.optString("pkg");
            processName = dataJson.optString("p");
            appName = dataJson.optString("n");
            bundle.putString("package_name", packageName);
            bundle.putString("process_name", processName);
            bundle.putString("app_name", appName);
            // Statuses 3 and 4 carry the same fields; 3 is sent as event 1014 and 4 as 1015.
            EngineEventDispatcher.notifySuccess(result.status == 3 ? 1014 : 1015, bundle);
        } else if (result.status == 12) {
            // The reply to the "get_volume_level" call is {cvol, max}, with 0 for a missing field.
            RemoteCallUtil.notifyIntArray("get_volume_level", new int[]{dataJson.optInt("cvol"), dataJson.optInt("max")});
        } else if (result.status == 10) {
            List<String> deniedPermissionList = new ArrayList<>();
            List<String> grantedPermissionList = new ArrayList<>();
            JSONObject vmosPkg = dataJson.optJSONObject("vmospkg");
            if (vmosPkg != null) {
                bundle.putString("package_name", vmosPkg.optString("p"));
                bundle.putString("app_name", vmosPkg.optString("n"));
            }
            JSONArray permissionArray = dataJson.optJSONArray("list");
            if (permissionArray != null) {
                for (int i = 0; i < permissionArray.length(); i++) {
                    JSONObject itemObj = permissionArray.optJSONObject(i);
                    if (itemObj != null) {
                        // Only the first key of each list item is read. A value of -100 marks it
                        // denied and 100 marks it granted; other values are ignored. Example:
                        // {"CAMERA":100} lands in the granted array.
                        Iterator<String> iterator = itemObj.keys();
                        if (iterator.hasNext()) {
                            String key = iterator.next();
                            int status = itemObj.optInt(key);
                            if (status == -100) {
                                deniedPermissionList.add(key);
                            } else if (status == 100) {
                                grantedPermissionList.add(key);
                            }
                        }
                    }
                }
            }
            bundle.putStringArray("denied_permission_array", deniedPermissionList.toArray(new String[0]));
            bundle.putStringArray("granted_permission_array", grantedPermissionList.toArray(new String[0]));
            EngineEventDispatcher.notifySuccess(1016, bundle);
        } else if (result.status == 11) {
            // Same four size fields as handleDisplaySize, but the reply key is the fixed string
            // "vmos_size" rather than requestId.
            EngineRequestReplier.replyIntArray("vmos_size",
                    new int[]{
                            dataJson.optInt("dw"),
                            dataJson.optInt("dh"),
                            dataJson.optInt("dr"),
                            dataJson.optInt("wr")
                    });
        } else if (result.status == 6) {
            // speaker_on is true only when data is exactly "1"; null or anything else gives false.
            bundle.putBoolean("speaker_on", "1".equals(result.data));
            EngineEventDispatcher.notifySuccess(1023, bundle);
        } else if (result.status == 7) {
            bundle.putInt("audio_mode", dataJson.optInt("mode"));
            EngineEventDispatcher.notifySuccess(1024, bundle);
        } else if (result.status == 8) {
            bundle.putString("package_name", dataJson.optString("pkg"));
            bundle.putInt("duration_hint", dataJson.optInt("hint"));
            EngineEventDispatcher.notifySuccess(1021, bundle);
        } else if (result.status == 9) {
            // package_name is left out entirely when data is empty.
            if (!TextUtils.isEmpty(result.data)) {
                bundle.putString("package_name", result.data);
            }
            EngineEventDispatcher.notifySuccess(1022, bundle);
        } else if (result.status == 15) {
            // Malformed data throws here and aborts dispatch. "id" is added only when the JSON has
            // it, so receivers must allow its absence.
            JSONObject contentObject = new JSONObject(result.data);
            bundle.putBoolean("self_change", contentObject.optBoolean("selfChange"));
            bundle.putString("uri", contentObject.optString("uri"));
            if (contentObject.has("id")) {
                bundle.putString("id", contentObject.optString("id"));
            }
            EngineEventDispatcher.notifySuccess(1025, bundle);
        } else if (result.status == 16) {
            JSONObject locationObject = new JSONObject(result.data);
            bundle.putString("package_name", locationObject.optString("pkg"));
            bundle.putInt("location_quality", locationObject.optInt("quality"));
            bundle.putLong("location_interval", locationObject.optLong("interval"));
            bundle.putLong("location_fastest_interval", locationObject.optLong("fastestInterval"));
            bundle.putInt("location_numUpdates", locationObject.optInt("numUpdates"));
            bundle.putDouble("location_smallestDisplacement", locationObject.optDouble("smallestDisplacement"));
            bundle.putString("location_provider", locationObject.optString("provider"));
            bundle.putLong("location_expireAt", locationObject.optLong("expireAt"));
            bundle.putInt("location_hashCode", locationObject.optInt("hashCode"));
            // userId defaults to -1 when missing, unlike the other fields, which default to 0 or
            // empty.
            bundle.putInt("user_id", locationObject.optInt("userId", -1));
            EngineEventDispatcher.notifySuccess(1027, bundle);
        } else if (result.status == 17) {
            JSONObject locationObject = new JSONObject(result.data);
            bundle.putString("package_name", locationObject.optString("pkg"));
            bundle.putInt("location_hashCode", locationObject.optInt("hashCode"));
            bundle.putInt("user_id", locationObject.optInt("userId", -1));
            EngineEventDispatcher.notifySuccess(1028, bundle);
        } else if (result.status == 18) {
            bundle.putString("data", result.data);
            EngineEventDispatcher.notifySuccess(1029, bundle);
        } else if (result.status == 19) {
            // Vibration sends no event; malformed data surfaces as a JSONException.
            vibrate(result.data);
        } else return false;
        return true;
    }

    /**
     * Type 0 plays a waveform built from parallel timings and amplitudes arrays with the given
     * repeat value. Any other type plays one amplitude for one duration. Every field is read with
     * getX, so a missing key throws rather than defaulting.
     */
    private void vibrate(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.getInt("type") == 0) {
            int repeat = jsonObject.getInt("repeat");

            JSONArray timingsArray = jsonObject.getJSONArray("timings");
            long[] timings = new long[timingsArray.length()];
            for (int i = 0; i < timingsArray.length(); i++) {
                timings[i] = timingsArray.getLong(i);
            }

            JSONArray amplitudesArray = jsonObject.getJSONArray("amplitudes");
            int[] amplitudes = new int[amplitudesArray.length()];
            for (int i = 0; i < amplitudesArray.length(); i++) {
                amplitudes[i] = amplitudesArray.getInt(i);
            }

            VibratorManagerUtil.vibrator(timings, amplitudes, repeat);
        } else {
            int amplitude = jsonObject.getInt("amplitude");
            long duration = jsonObject.getLong("duration");
            VibratorManagerUtil.vibrator(duration, amplitude);
        }
    }

    /**
     * Implemented by the caller that constructs this handler; called once per response-9 result
     * for this VM.
     */
    public interface EngineBootListener {
        void onEngineBootCompleted();
    }

}
