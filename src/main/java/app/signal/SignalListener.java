/*
 * Callbacks that deliver ICE candidates and typed signal data strings.
 */
package app.signal;

import com.baidu.armvm.mciwebrtc.IceCandidate;

public interface SignalListener {

    void onIceCandidate(IceCandidate candidate);

    void onSignalData(String type, String data);

}
