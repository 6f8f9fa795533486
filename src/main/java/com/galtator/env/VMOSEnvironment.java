/*
 * Builds on-device file locations for numbered virtual machines. Every location is rooted in the
 * app's data, files, cache or external cache directory from VMOSAppContext.getContext(), which
 * must return a context before any call. Each VM id becomes a hex name through formatVmId or
 * formatOtId, and most per-VM files sit under osimg/r beside or inside the root from getVmRootDir.
 * Four getters create their directory when it is missing; the rest only build a File.
 */
package com.galtator.env;

import com.galtator.sdk.VMOSAppContext;

import java.io.File;

public class VMOSEnvironment {
    /**
     * Two lowercase hex digits, zero-padded but not truncated: 10 gives "0a", 300 gives "12c".
     */
    protected static final String vmIdFormat = "%02x";
    /**
     * Prefixes the hex id with "ot", so id 10 becomes "ot0a", the name shared by the VM root and
     * the sibling _envinfo, _config, _rominfo and _stage files.
     */
    protected static final String otIdFormat = "ot" + vmIdFormat;

    public static String formatVmId(int vmid) {
        return String.format(vmIdFormat, vmid);
    }

    public static String formatOtId(int vmid) {
        return String.format(otIdFormat, vmid);
    }

    public static String getRealPathInVm(int vmid, String path) {
        return getRealPathInVm(getVmRootDir(vmid), path);
    }

    /**
     * Turns a path under the VM root into the path seen from inside the VM. For root
     * .../osimg/r/ot0a and path "system/bin", the canonical .../ot0a/system/bin loses the root
     * string and gives "/system/bin". Canonical paths resolve ".." and symlinks; if that throws,
     * the unresolved absolute paths are used instead.
     */
    public static String getRealPathInVm(File vmRoot, String path) {
        File file = new File(vmRoot, path);
        String ret;
        try {
            ret = file.getCanonicalPath().replace(vmRoot.getCanonicalPath(), "");
        } catch (Exception e) {
            ret = file.getAbsolutePath().replace(vmRoot.getAbsolutePath(), "");
        }
        return ret;
    }

    public static String getDataDir() {
        return VMOSAppContext.getContext().getApplicationInfo().dataDir;
    }

    public static File getFilesDir() {
        return VMOSAppContext.getContext().getFilesDir();
    }

    public static File getBackupDir() {
        return new File(VMOSAppContext.getContext().getFilesDir(), "backup");
    }

    /**
     * Created on first request under the cache directory; mkdirs also builds any missing parents.
     */
    public static File getTempDir() {
        File tempDir = new File(VMOSAppContext.getContext().getCacheDir(), "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir;
    }

    public static File getEnvInfoFile(int vmId) {
        return new File(getDataDir(), String.format("osimg/r/%s_envinfo", formatOtId(vmId)));
    }

    public static File getSettingsFile(int vmId) {
        return new File(getDataDir(), String.format("osimg/r/%s_config", formatOtId(vmId)));
    }

    public static File getRomInfoFile(int vmId) {
        return new File(getDataDir(), String.format("osimg/r/%s_rominfo", formatOtId(vmId)));
    }

    public static File getStageFile(int vmId) {
        return new File(getDataDir(), String.format("osimg/r/%s_stage", formatOtId(vmId)));
    }

    /**
     * For id 10 this is osimg/r/ot0a under the data dir; the other per-VM paths here and in
     * VmPaths build on it.
     */
    public static File getVmRootDir(int vmId) {
        return new File(getDataDir(), String.format("osimg/r/%s", formatOtId(vmId)));
    }

    public static File getSocketRootDir() {
        return new File(getDataDir(), "osimg/socket");
    }

    /**
     * Uses the bare hex id without "ot", e.g. osimg/socket/0a.
     */
    public static File getVmSocketDir(int vmId) {
        return new File(getSocketRootDir(), formatVmId(vmId));
    }

    public static File getVmbDir() {
        File vmbDir = new File(getDataDir(), "vmb");
        if (!vmbDir.exists()) {
            vmbDir.mkdirs();
        }
        return vmbDir;
    }

    public static File getExternalVmDir(int vmId) {
        File vmbDir = new File(VMOSAppContext.getContext().getExternalCacheDir(), formatOtId(vmId));
        if (!vmbDir.exists()) {
            vmbDir.mkdirs();
        }
        return vmbDir;
    }

    public static File getFrameworkDir(int vmId) {
        return new File(getVmRootDir(vmId), "system/framework/");
    }

    public static File getGuestOSInfoFile(int vmId) {
        return new File(getVmRootDir(vmId), "guestOSInfo");
    }

    /**
     * java.io.File still joins the slash-led child under the data dir, giving osimg/r/config/ot0a.
     */
    public static File getConfigFile(int vmId) {
        return new File(getDataDir(), String.format("/osimg/r/config/%s", formatOtId(vmId)));
    }

    public static File getFullUpdateGradeConfigFile(int vmId) {
        return new File(getDataDir(), String.format("/osimg/r/%s/upgrade.rl", formatOtId(vmId)));
    }

    public static File getPartUpGradeConfigDir(int vmId) {
        return new File(getDataDir(), String.format("/osimg/r/%s/rootfs/diff.conf", formatOtId(vmId)));
    }

    public static File getPartUpGradeVmRootDir(int vmId) {
        return new File(getDataDir(), String.format("/osimg/r/%s/rootfs", formatOtId(vmId)));
    }

    /**
     * mkdirs also creates the VM root and data/local when they are missing.
     */
    public static File getVmTmpDir(int vmId) {
        File vmTmpDir = new File(getVmRootDir(vmId), "data/local/tmp");
        if (!vmTmpDir.exists()) {
            vmTmpDir.mkdirs();
        }
        return vmTmpDir;
    }
}
