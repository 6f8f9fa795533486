package com.galtator.exsocket.sample.rom;

import android.content.Intent;

/**
 * Receives the status broadcast of one install or uninstall session.
 */
public interface InstallCallback {
    void onResult(Intent intent);
}
