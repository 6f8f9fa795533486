package com.galtator.exsocket.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Tells the listener when the ringer turns silent (or vibrate) and back.
 */
public class VolumeMuteMonitor extends BroadcastReceiver {
    private final Context context;
    private OnVolumeMuteListener listener;

    public VolumeMuteMonitor(Context context) {
        this.context = context;
    }

    public void setOnVolumeMuteListener(OnVolumeMuteListener listener) {
        this.listener = listener;
    }

    public void startListeningMuteChange() {
        context.registerReceiver(this, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    }

    public void stopListeningMuteChange() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
        if (listener != null) {
            listener.onMuteChange(mode != AudioManager.RINGER_MODE_NORMAL);
        }
    }

    public interface OnVolumeMuteListener {
        void onMuteChange(boolean isRingerSilent);
    }
}
