package com.galtator.core.utils;

import android.content.Context;
import android.os.Bundle;

import com.galtator.sdk.interfaces.AudioRecorderProxy;
import com.galtator.sdk.interfaces.AudioStreamProxy;

/**
 * The guest's sound on the host: the engine's audio player (native, fed from the VM's rfaudio
 * socket), its mute and SoundTouch settings, and the proxies its streams go to.
 */
public class NativeAudioManagerUtil {
    static {
        System.loadLibrary("native-lib");
    }

    private static final NativeAudioManagerUtil instance = new NativeAudioManagerUtil();
    private Context context;
    private AudioStreamProxy streamProxy;
    private AudioRecorderProxy recorderProxy;
    private SoundTouch soundTouch;

    public static NativeAudioManagerUtil getInstance() {
        return instance;
    }

    public void initNativeAudioManager(Context context, AudioStreamProxy streamProxy, AudioRecorderProxy recorderProxy) {
        this.context = context;
        this.streamProxy = streamProxy;
        this.recorderProxy = recorderProxy;
    }

    public static void startAudioPlayer(String socketPath) {
        startAudioPlayer(socketPath, 44100);
    }

    public static native void startAudioPlayer(String socketPath, int sampleRate);

    public native void vmAudioTrackMuteCtr(boolean muted);

    public synchronized void setSoundTouch(double tempo, double pitch, double rate) {
        if (soundTouch == null) {
            soundTouch = new SoundTouch();
        }
        soundTouch.setTempo(tempo);
        soundTouch.setPitchSemiTones(pitch);
        soundTouch.setRate(rate);
    }

    public interface OnEventDispatcherListener {
        void onEventDispatcher(int event, Bundle data);
    }

    /** The VM's microphone, fed from a local socket that another app serves. */
    public static class SocketAudioRecorder implements AudioRecorderProxy {
        final String socketName;
        final OnEventDispatcherListener listener;

        public SocketAudioRecorder(String socketName, OnEventDispatcherListener listener) {
            this.socketName = socketName;
            this.listener = listener;
        }
    }
}
