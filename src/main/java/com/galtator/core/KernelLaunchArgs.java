package com.galtator.core;

import android.content.Context;

import com.galtator.env.VMOSEnvironment;
import com.galtator.model.VMOSEnvInfo;

/**
 * The command line of a kernel ROM's loader: the loader and its kernel library, then the guest's
 * display, identity and folders.
 */
class KernelLaunchArgs {
    private final VMOSEnvInfo envInfo;
    private final Context context;
    private final String loaderCommand;
    private final int vmId;
    private final boolean nsdk;

    KernelLaunchArgs(VMOSEnvInfo envInfo, Context context, String loaderCommand, int vmId, boolean nsdk) {
        this.envInfo = envInfo;
        this.context = context;
        this.loaderCommand = loaderCommand;
        this.vmId = vmId;
        this.nsdk = nsdk;
    }

    String build() {
        return loaderCommand
                + " --width " + envInfo.getDisplayWidth()
                + " --height " + envInfo.getDisplayHeight()
                + " --dpi " + envInfo.getDisplayDpi()
                + " --mac " + envInfo.getMac()
                + " --serialno " + envInfo.getSerialno()
                + " --root " + VMOSEnvironment.getVmRootDir(vmId).getAbsolutePath()
                + " --socket " + VMOSEnvironment.getVmSocketDir(vmId).getAbsolutePath()
                + " --package " + context.getPackageName()
                + (nsdk ? " --nsdk" : "");
    }
}
