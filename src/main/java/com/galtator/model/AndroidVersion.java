package com.galtator.model;

/** The guest's Android version: value is the SDK level it runs. */
public enum AndroidVersion {
    ANDROID_4_4(19),
    ANDROID_5_1(22),
    ANDROID_7_1(25),
    ANDROID_9_0(28);

    private final int sdkInt;

    AndroidVersion(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public int getValue() {
        return sdkInt;
    }
}
