/*
 * Carries one result record between processes as the argument of EnginService.reportResult: five
 * int fields, a list, a data string and a request id. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR is what the Binder stub calls to rebuild it.
 * toDataJSON turns the delimited data string into a JSONObject, and getFuncName maps numeric codes
 * to event names.
 */
package com.galtator.exsocket;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.exsocket.engine.EngineExchangeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParcel implements Parcelable {
    public int romId;
    public int response;
    //数据类型
    public int mediaType;
    //状态
    public int status;
    //错误码
    public int err;
    /**
     * Starts as an empty ArrayList so the Parcel constructor can fill it with readList, which adds
     * into an existing list; the public constructor replaces it with the caller's list, which may
     * be null.
     */
    public List list = new ArrayList();
    public String data;
    public String requestId;

    /**
     * Parameter order is romId, response, err, mediaType, status, unlike the parcel order romId,
     * response, mediaType, status, err, so positional callers must pass err third.
     */
    public ResultParcel(int romId, int response, int err, int mediaType, int status, List list, String data, String requestId) {
        this.romId = romId;
        this.response = response;
        this.mediaType = mediaType;
        this.status = status;
        this.err = err;
        this.list = list;
        this.data = data;
        this.requestId = requestId;
    }

    protected ResultParcel(Parcel in) {
        romId = in.readInt();
        response = in.readInt();
        mediaType = in.readInt();
        status = in.readInt();
        err = in.readInt();
        // Reads in exactly the order writeToParcel writes; list elements are resolved with the
        // class loader that loaded EngineExchangeClient.
        in.readList(list, EngineExchangeClient.class.getClassLoader());
        data = in.readString();
        requestId = in.readString();
    }

    // Parses "key=value" entries separated by '#' or '|'; empty data or a failure yields {"src": data}
    public JSONObject toDataJSON() {
        // With '#', "a=1#b=x:1|y:2" gives {"list":[{"a":"1"}],"b":{"x":"1","y":"2"}}: plain pairs
        // become one-key objects in the list array, and pairs whose value contains '|' become a
        // nested object of ':'-separated entries under their key.
        try {
            if (data != null && !data.isEmpty()) {
                JSONObject jsonObject = new JSONObject();

                if (data.contains("#")) {
                    JSONArray subArray = new JSONArray();
                    for (String s : data.split("#")) {
                        try {
                            // Only the text between the first and second '=' is kept, so "k=v=w"
                            // yields value "v"; an entry like "a=" or "a" has no second element,
                            // throws ArrayIndexOutOfBoundsException and is skipped.
                            String[] _temp = s.split("=");
                            String key = _temp[0];
                            String value = _temp[1];
                            if (value.contains("|")) {
                                JSONObject subObject = new JSONObject();
                                for (String s1 : value.split("\\|")) {
                                    try {
                                        String[] _temp2 = s1.split(":");
                                        subObject.putOpt(_temp2[0], _temp2[1]);
                                    } catch (ArrayIndexOutOfBoundsException ignore) {
                                    }
                                }
                                // put replaces an earlier nested object under the same key, so the
                                // last such entry wins.
                                jsonObject.put(key, subObject);
                            } else {
                                JSONObject subObject = new JSONObject();
                                subObject.putOpt(key, value);
                                subArray.put(subObject);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }
                    }
                    if (subArray.length() > 0) {
                        jsonObject.put("list", subArray);
                    }
                } else {
                    try {
                        // Without '#', "a=1|b=2" becomes {"a":"1","b":"2"} and a single "a=1"
                        // becomes {"a":"1"}.
                        if (data.contains("|")) {
                            for (String s : data.split("\\|")) {
                                try {
                                    String[] _temp = s.split("=");
                                    jsonObject.putOpt(_temp[0], _temp[1]);
                                } catch (ArrayIndexOutOfBoundsException ignore) {
                                }
                            }
                        } else {
                            // A lone token such as "abc" has no value, throws here, and the method
                            // returns an empty object rather than the src fallback.
                            String[] _temp = data.split("=");
                            jsonObject.putOpt(_temp[0], _temp[1]);
                        }
                    } catch (ArrayIndexOutOfBoundsException ignore) {
                    }
                }
                return jsonObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for null or empty data or for an exception other than
        // ArrayIndexOutOfBoundsException; putOpt skips a null value, so null data gives {} while
        // "" gives {"src":""}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("src", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "ResultParcel{" +
                "romId=" + romId +
                ", response=" + response +
                ", mediaType=" + mediaType +
                ", status=" + status +
                ", err=" + err +
                ", list=" + list +
                ", data=" + data +
                ", requestId=" + requestId +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(romId);
        dest.writeInt(response);
        dest.writeInt(mediaType);
        dest.writeInt(status);
        dest.writeInt(err);
        dest.writeList(list);
        dest.writeString(data);
        dest.writeString(requestId);
    }

    /**
     * Required Parcelable factory; EnginService.Stub calls createFromParcel for reportResult after
     * reading a non-zero presence flag.
     */
    public static final Creator<ResultParcel> CREATOR = new Creator<ResultParcel>() {
        @Override
        public ResultParcel createFromParcel(Parcel in) {
            return new ResultParcel(in);
        }

        @Override
        public ResultParcel[] newArray(int size) {
            return new ResultParcel[size];
        }
    };

    /**
     * Looks up an event name by the first argument, then by type for 7 and 15 or by action for 20;
     * other first values ignore type and action, and unknown combinations give "". Every inner
     * switch returns in its default, so no case falls into the next outer case. For example
     * getFuncName(7, -25, 0) gives "install_success_25" and getFuncName(20, 0, 2) gives
     * "capture_screen_path".
     */
    public static String getFuncName(int vmId, int type, int action) {
        switch (vmId) {
            case 7:
                switch (type) {
                    case -1:
                        return "install_failure";
                    case 1:
                        return "install_success";
                    case 10:
                        return "install_join_queue_success";
                    case 11:
                        return "install_join_queue_failed";
                    case 12:
                        return "install_src_null";
                    case 13:
                        return "install_not_support_type";
                    case 14:
                        return "install_critical_error";
                    case -25:
                        return "install_success_25";
                    default:
                        return "";
                }
            case 9:
                return "starting up";
            case 2:
                return "read_pkg_list_from_rom";
            case 20:
                switch (action) {
                    case 1:
                        return "throw_notification";
                    case 2:
                        return "capture_screen_path";
                    case 3:
                        return "back_keyevent";
                    case 4:
                        return "rom_rotate";
                    default:
                        return "";
                }
            case 15:
                switch (type) {
                    case 1:
                        return "trace_install_event";
                    case 2:
                        return "trace_uninstall_event";
                    case 3:
                        return "trace_rom_process_start_event";
                    case 4:
                        return "trace_rom_process_end_event";
                    case 5:
                        return "trace_rom_uninstall_pkg_detect_event";
                    case 6:
                        return "trace_rom_audio_speaker_on_event";
                    case 7:
                        return "trace_rom_audio_mode_event";
                    case 8:
                        return "trace_rom_audio_req_focus_event";
                    case 9:
                        return "trace_rom_audio_aband_focus_event";
                    case 10:
                        return "trace_rom_request_permission_event";
                    case 11:
                        return "trace_rom_request_vm_rotation_value_event";
                    case 12:
                        return "trace_rom_request_vm_audio_volume_event";
                    default:
                        return "";
                }
            case 118:
                return "read_pkg_from_rom";
            default:
                break;
        }
        return "";
    }

}
