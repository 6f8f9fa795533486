package com.galtator.utils;

import android.os.Build;

import com.galtator.env.VMOSEnvironment;

import java.io.File;

/** What the host device offers a VM: free space for its files and the ABIs it runs. */
public class CheckPhoneInfoTools {

    public static long getDataFreeSpace() {
        return new File(VMOSEnvironment.getDataDir()).getUsableSpace();
    }

    public static boolean checkX86() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
    }

    public static boolean isSupport64() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
