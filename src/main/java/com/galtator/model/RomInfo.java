package com.galtator.model;

/** A VM's ROM, as its guestOSInfo describes it (kept as JSON in the VM's row, "rom_info"). */
public class RomInfo {
    private AndroidVersion androidVersion;

    public AndroidVersion getAndroidVersion() {
        return androidVersion;
    }
}
