package com.galtator.exsocket.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;

/**
 * Hands each text copied in the guest to the listener, and sets the clipboard from the engine.
 */
public class ClipboardMonitor implements ClipboardManager.OnPrimaryClipChangedListener {
    private final ClipboardManager clipboardManager;
    private final Handler handler;
    private CaptureListener listener;

    public ClipboardMonitor(Context context, Handler handler) {
        this.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.handler = handler;
    }

    public void setmOnClipCapture(CaptureListener listener) {
        this.listener = listener;
    }

    public void addPrimaryClipChangedListener() {
        clipboardManager.addPrimaryClipChangedListener(this);
    }

    public void removePrimaryClipChangedListener() {
        clipboardManager.removePrimaryClipChangedListener(this);
    }

    public void setPrimaryClip(String text) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("romex", text));
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null || listener == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        handler.post(() -> listener.sendClipedTextViaSocket(text));
    }

    public interface CaptureListener {
        void sendClipedTextViaSocket(String text);
    }
}
