package com.galtator.sdk.interfaces;

/** Supplies the guest's audio input (the engine's recorder). */
public interface AudioRecorderProxy {
}
