/*
 * Adds more per-VM locations on top of VMOSEnvironment: most hang off the root from getVmRootDir,
 * and the Rom variants repeat the same relative layout under tmp_rom_unpack_dir inside that root.
 */
package com.galtator.env;

import java.io.File;

public class VmPaths extends VMOSEnvironment {

    public static File getPluginDir(int vmid) {
        // The leading slash does not escape the parent, since java.io.File resolves the child
        // under the VM root, giving .../ot0a/plugin_dir.
        return new File(getVmRootDir(vmid), "/plugin_dir");
    }

    public static File getSystemSoDir(int vmid) {
        return new File(getVmRootDir(vmid), "/root/system/.so");
    }

    /**
     * Same relative path as getSystemSoDir but inside the ROM unpack directory, so id 10 gives
     * .../ot0a/tmp_rom_unpack_dir/root/system/.so.
     */
    public static File getRomSystemSoDir(int vmid) {
        return new File(getRomUnpackDir(vmid), "/root/system/.so");
    }

    public static File getRootSoDir(int vmid) {
        return new File(getVmRootDir(vmid), "/root/root/.so");
    }

    public static File getRomRootSoDir(int vmid) {
        return new File(getRomUnpackDir(vmid), "/root/root/.so");
    }

    public static File getVmKernelLib(int vmid) {
        return new File(getVmRootDir(vmid), "libvmoskernel.so");
    }

    public static File getRomKernelLib(int vmid) {
        return new File(getRomUnpackDir(vmid), "libvmoskernel.so");
    }

    public static File getUnpackImgDir(int vmid) {
        return new File(getVmRootDir(vmid), "/tmp_img_unpack_dir");
    }

    public static File getShareDir(int vmid) {
        return new File(getVmRootDir(vmid), "/share");
    }

    public static File getHostShareDir(int vmid) {
        return new File("/share");
    }

    public static File getTmpDir(int vmid) {
        return new File(getVmRootDir(vmid), "/tmp");
    }

    public static File getRomUnpackDir(int vmid) {
        return new File(getVmRootDir(vmid), "/tmp_rom_unpack_dir");
    }

    public static File getRomGuestOSInfoFile(int vmid) {
        return new File(getRomUnpackDir(vmid), "guestOSInfo");
    }
}
