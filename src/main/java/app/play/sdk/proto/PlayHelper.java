package app.play.sdk.proto;

import android.os.Handler;

import com.baidu.armvm.mciwebrtc.IceCandidate;

import org.json.JSONException;
import org.json.JSONObject;

/** Helpers of the WebRTC player. */
public class PlayHelper {
    public static void schedule(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /** A trickled candidate ({"candidate", "sdpMid", "sdpMLineIndex"}), or null if it is not one. */
    public static IceCandidate parseCandidate(String json) {
        try {
            JSONObject candidate = new JSONObject(json);
            return new IceCandidate(candidate.optString("sdpMid", "0"), candidate.optInt("sdpMLineIndex"),
                    candidate.getString("candidate"));
        } catch (JSONException e) {
            return null;
        }
    }
}
