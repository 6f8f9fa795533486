package com.galtator.sdk.listeners;

import com.galtator.sdk.VMOSEngineClient;

public interface OnVMOSEngineSurfacePreparedListener {
    void onVMOSEngineSurfacePrepared(int vmId, VMOSEngineClient client);
}
