/*
 * Handles the EdXposed variant by inheriting the Xposed install and archive-restore steps while
 * supplying its own type, presence check and single path list. Because getType differs, its backup
 * goes to ed_xposed.zip rather than the Xposed recovery archive.
 */
package com.galtator.sdk.gradleplugin;

import com.galtator.env.VMOSEnvironment;
import com.galtator.model.AndroidVersion;
import com.galtator.sdk.PluginType;

import java.io.File;

class EdXposedPlugin extends XposedPlugin {
    
    /**
     * Paths removed on uninstall, relative to the VM root; the same list is returned for every
     * Android version and backup flag.
     */
    private final String[] edXposedPaths = {
            "/data/data/org.meowcat.edxposed.manager",
            "/data/misc/riru",
            "/system/app/EdXposed",
            "/system/framework/edconfig.jar",
            "/system/framework/eddalvikdx.jar",
            "/system/framework/eddexmaker.jar",
            "/system/framework/edxp.jar",
            "/system/lib/libriru_edxp.so",
            "/system/lib/libwhale.edxp.so",
            "/system/lib64/libriru_edxp.so",
            "/system/lib64/libwhale.edxp.so",
    };
    
    @Override
    PluginType getType() {
        return PluginType.ED_XPOSED;
    }
    
    @Override
    boolean isInstalled(int otId) {
        return new File(VMOSEnvironment.getVmRootDir(otId), "/system/app/EdXposed").exists();
    }
    
    /**
     * Unlike the parent, never consults the preferences record and goes straight to the recovery
     * archive. The zip is deleted only after a successful restore, so a failed uninstall can be
     * retried with it.
     */
    @Override
    public boolean uninstall(int otId, AndroidVersion androidVersion, boolean shouldCreateBackup) {
        File recoveryFile = getRecoveryArchive(VMOSEnvironment.getVmRootDir(otId).getAbsolutePath());
        boolean isSuccess = uninstallFromArchive(otId, androidVersion, shouldCreateBackup, recoveryFile);
        if (isSuccess && recoveryFile.exists()) {
            recoveryFile.delete();
        }
        return isSuccess;
    }
    
    @Override
    String[] getProtectedPaths(AndroidVersion android_version, boolean shouldCreateBackup) {
        return edXposedPaths;
    }
}
