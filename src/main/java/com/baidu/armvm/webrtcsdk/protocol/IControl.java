package com.baidu.armvm.webrtcsdk.protocol;

/**
 * Receives the device's messages as MessageDispatcher decodes them, by message type: shake (0),
 * control (1), input (2), output (3); id is the command, msg its table.
 */
public interface IControl {
    void onShakeResponse(int id, Object msg);

    void onControlResponse(int id, Object msg);

    void onInputResponse(int id, Object msg);

    void onOutputResponse(int id, Object msg);
}
