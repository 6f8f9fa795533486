package com.galtator.core.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * JNI wrapper of the VM engine's native library. File and process work (links, modes, commands,
 * killing the processes the engine started) is done here; the rest is native.
 */
public class NativeUtil {
    static {
        System.loadLibrary("native-lib");
    }

    public static native int check_gralloc_version();

    public static native int getBdVer();

    public static native void fixLink(String pattern);

    public static native void fixLink9(String pattern);

    public static native void deRootfs(String scriptPath);

    public static native void rpllk(String linkerPath, String prelinkerPath);

    public static native void setenvnames(boolean nsdk);

    public static native String getgrallockeys(String hardware, String board, String platform, String arch);

    public static native void startzygote(boolean huawei);

    public static native void startzygote_32_64(boolean huawei);

    public static native void startzygote71_32(boolean huawei);

    public static native void zygote_mgr();

    public static native void startzygote_d(int pkg, String dataDir, String romRootDir);

    public static native void startzygote_d_64_32(int pkg, String dataDir, String romRootDir, int isZygote64);

    public static native void startzygote_d_71_32(int pkg, String dataDir, String romRootDir, int isZygote64);

    public static native void start_pipe(String nativeLibraryDir, String name);

    public static native void start_ashmem_server(String socketPath);

    public static native int checkEnvBeforeRunVM(String dataDir, String vmId);

    public static native int checkEnvBeforeRunVMKrn(String dataDir, String vmId);

    public static native void forceFlushFramebuffer();

    public static int symlink(String target, String link) {
        try {
            Files.createSymbolicLink(Paths.get(link), Paths.get(target));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int unlink(String path) {
        try {
            return Files.deleteIfExists(Paths.get(path)) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int chmodTraverse(String path, int mode) {
        return nativeRunConmand("chmod -R " + Integer.toOctalString(mode) + " " + path);
    }

    /** Runs the command (no shell) and returns its exit code, -1 when it cannot run. */
    public static int nativeRunConmand(String command) {
        try {
            return Runtime.getRuntime().exec(command).waitFor();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Ends a process that this one started; never this process itself. */
    public static void killPid(int pid) {
        ProcessHandle.current().descendants().filter(p -> p.pid() == pid).forEach(ProcessHandle::destroyForcibly);
    }

    /** Ends the processes this one started; the process itself (the app's) keeps running. */
    public static void killSelf() {
        ProcessHandle.current().descendants().forEach(ProcessHandle::destroyForcibly);
    }

    public static void killuid(int uid) {
        killSelf();
    }
}
