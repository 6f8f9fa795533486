// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): the Camera2 device, which this host lacks.
package com.baidu.armvm.mciwebrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
        super(true);
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
