package app.config.listener;

import com.baidu.armvm.webrtcsdk.protocol.IControl;

/** A player that handles the device's messages as the dispatcher delivers them. */
public interface PlayEventHandler extends IControl {
}
