/*
 * Mirrors the host clipboard's text into one virtual machine through the socket engine singleton.
 * setEnabled stores a local flag and, when the engine is connected, also pushes it to that VM as a
 * property. scheduleSync posts a sync to the main looper only while the flag is set. The sync
 * reads the first clip item's text and sends it only if the engine is still connected.
 */
package com.galtator.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galtator.exsocket.sample.engine.ExSocketEngine;
import com.galtator.logger.VMOSLogger;
import com.galtator.sdk.VMOSAppContext;

class ClipboardSync {
    /**
     * Bound to the main looper, so every posted sync reads the clipboard on the main thread.
     */
    private final Handler handler;
    private final int vmId;
    /**
     * Starts false, so scheduleSync does nothing until setEnabled(true) is called.
     */
    private boolean enabled;

    ClipboardSync(int vmId) {
        handler = new Handler(Looper.getMainLooper());
        this.vmId = vmId;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
        // When disconnected only the local flag changes; the VM property is not sent then.
        if (ExSocketEngine.getInstance().isConnected()) {
            ExSocketEngine.getInstance().setProperty(vmId, 1, "persist.clip.enable", enable ? 1 : 0);
        }
    }

    private CharSequence readClipboardText(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm.hasPrimaryClip()) {
                ClipData clipData = cm.getPrimaryClip();
                if (null != clipData && clipData.getItemCount() > 0) {
                    ClipData.Item clipItem = clipData.getItemAt(0);
                    // Only the first item counts; getText is null for a clip item that holds no
                    // text.
                    return clipItem.getText();
                }
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
        // Null on no clip, an empty clip or any exception, and syncToVm then sends nothing.
        return null;
    }

    public void scheduleSync() {
        if (enabled) {
            // The flag is checked when posting, not when the posted sync runs.
            handler.post(this::syncToVm);
        }
    }

    private void syncToVm() {
        try {
            CharSequence text = readClipboardText(VMOSAppContext.getContext());
            // The connection is checked again at run time, since it can drop between posting and
            // running.
            if (text != null && ExSocketEngine.getInstance().isConnected()) {
                VMOSLogger.d("sync to vm clipboard -> " + vmId);
                ExSocketEngine.getInstance().setClipboardText(vmId, text.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
