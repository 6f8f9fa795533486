package com.galtator.core;

import android.content.Context;

import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;

/**
 * Makes the engine for a ROM: VmLauncher for a kernel ROM, VmInitializer for the others.
 */
class VmEngineFactory {
    static VmInitializerBase create(Context context, int vmId, RomInfo romInfo, VMOSEnvInfo envInfo,
                                    VMOSPropertyInfo propertyInfo, boolean launching) {
        if (romInfo.getVMOSSolutionTag() == RomInfo.VMOSSolutionTag.KERNEL) {
            return new VmLauncher(context, vmId, romInfo, envInfo, propertyInfo, launching);
        }
        return new VmInitializer(context, vmId, romInfo, envInfo, propertyInfo, launching);
    }
}
