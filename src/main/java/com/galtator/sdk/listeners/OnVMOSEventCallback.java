package com.galtator.sdk.listeners;

import android.os.Bundle;

public interface OnVMOSEventCallback {
    void onReceivedEvent(int vmId, int type, int errCode, Bundle data);
}
