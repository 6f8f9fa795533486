/*
 * Installs and removes the superuser root add-on inside a VM. install extracts the plugin into the
 * VM root, recursively opens permissions on system, copies the superuser APK out of system/app
 * into data/app and data/local/tmp, and removes the system/app copy. When an engine client exists
 * for the VM, it then writes 1 to two ROM system properties. uninstall deletes the listed paths,
 * removes the package from the VM and writes 0 to a property named by decodeString and to
 * sys.root.enable. No recovery archive is involved, so uninstallFromArchive ignores its directory
 * argument.
 */
package com.galtator.sdk.gradleplugin;

import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.decoder.strings.DecoderState;
import com.galtator.env.VMOSEnvironment;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.AndroidVersion;
import com.galtator.sdk.PluginType;
import com.galtator.sdk.VMOS;
import com.galtator.sdk.VMOSEngineClient;
import com.galtator.sdk.listeners.OnVMOSProgressListener;
import com.galtator.utils.FileUtils;

import java.io.File;

class RootPlugin extends AbstractPlugin {
    
    /**
     * Paths deleted on uninstall, relative to the VM root; they cover both APK copies made by
     * install as well as the system/app directory.
     */
    final public String[] superuserPaths = {
            "/system/app/superuser",
            "/data/app/superuser.apk",
            "/system/xbin/daemonsu",
            "/system/xbin/daemonsu_10",
            "/data/app/com.koushikdutta.superuser-1/",
            "/data/local/tmp/superuser.apk",
    };
    /**
     * Package names removed through VMOS after the files are deleted.
     */
    private final String[] superuserPackages = {"com.koushikdutta.superuser"};
    
    @Override
    PluginType getType() {
        return PluginType.ROOT;
    }
    
    /**
     * Reports installed when any name in the VM's data/app contains superuser.apk or the package
     * name, so both the copied APK and a package-style directory count. A missing or unreadable
     * directory lists as null and gives false.
     */
    @Override
    boolean isInstalled(int otId) {
        File file = new File(VMOSEnvironment.getVmRootDir(otId), "/data/app");
        String[] files = file.list();
        if (files != null) {
            for (String f : files) {
                if (f.contains("superuser.apk") ||
                        f.contains("com.koushikdutta.superuser")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    String[] getProtectedPaths(AndroidVersion android_version, boolean shouldCreateBackup) {
        return superuserPaths;
    }
    
    /**
     * Static inputs read by decodeString: the byte table is used while non-null, otherwise the
     * short table, and the keys shift the start index and the first character.
     */
    private static short[] encodedShorts;
    private static int keyB = 1005432008;
    private static int keyOffset = 42;
    private static byte[] encodedBytes ={ -23, 103, 86, 95, 109, 87, 49, -90, 99, 96, 107, 36, -90, 95, 86, 114, 95, 91, 115};
    private static int keyA = 389058577;
    
    @Override
    boolean install(int otId, File pluginFile, OnVMOSProgressListener progressListener, Handler progressWatchDog) {
        try {
            if (pluginFile.exists()) {
                String installPath = VMOSEnvironment.getVmRootDir(otId).getAbsolutePath();
                // A failed extraction returns false at once, with no permission change, copy or
                // property write.
                boolean install = unzipWithProgress(pluginFile, installPath, progressListener, progressWatchDog);
                if (install) {
                    // Waits for the chmod process to finish before copying; its exit code is not
                    // checked.
                    String chModCmd = "chmod 777 -R " + new File(installPath, "system").getAbsolutePath();
                    Runtime.getRuntime().exec(chModCmd).waitFor();
                    File superuserApkFile = new File(installPath, "/system/app/superuser/superuser.apk");
                    // Copies without throwing on failure, then deletes system/app/superuser, so no
                    // copy of the APK remains under system/app after install.
                    FileUtils.copyFileNotThrow(superuserApkFile, new File(installPath, "/data/app/superuser.apk"));
                    FileUtils.copyFileNotThrow(superuserApkFile, new File(installPath, "/data/local/tmp/superuser.apk"));
                    FileUtils.deleteQuietly(new File(installPath, "/system/app/superuser"));
                    // Properties are written only when findEngineClient returns a client;
                    // otherwise the files are in place but no property changes.
                    VMOSEngineClient client = VMOS.get().findEngineClient(otId);
                    if (client != null) {
                        Thread.sleep(100L);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        // The property name is produced by decodeString from arguments that each
                        // add a constant to a platform value or to the sign of a clock reading,
                        // and the result is interned before use.
                        client.setSystemPropertyInRom(decodeString(AndroidCharacter.getMirror('0') - 91,
                                (short) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) - 101),
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1005432009,
                                View.getDefaultSize(0, 0) - 389058465,
                                (byte) ((ViewConfiguration.getScrollBarSize() >> 8) - 5)).intern(), 1);
                        client.setSystemPropertyInRom("sys.root.enable", 1);
                    }
                }
                return install;
            } else {
                // A missing plugin file only logs a warning; it and any exception thrown above end
                // in false.
                VMOSLogger.w(getClass().getSimpleName() + " 安装插件失败，文件不存在 " + pluginFile.getAbsolutePath());
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
        return false;
    }
    
    @Override
    boolean uninstall(int otId, AndroidVersion android_version, boolean shouldCreateBackup) {
        // deleteFiles always returns true, so package removal and the property writes below always
        // run.
        boolean isDeleted = deleteFiles(VMOSEnvironment.getVmRootDir(otId), android_version, shouldCreateBackup);
        if (isDeleted) {
            for (String packageName : superuserPackages) {
                VMOS.get().deletePackageInVm(otId, packageName);
            }
            VMOSEngineClient client = VMOS.get().findEngineClient(otId);
            if (client != null) {
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // Writes 0 where install wrote 1, again taking the first property name from
                // decodeString.
                client.setSystemPropertyInRom(decodeString(-43 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                        (short) ((byte) KeyEvent.getModifierMetaStateMask() - 100),
                        Color.alpha(0) - 1005432008,
                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 389058466,
                        (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 5)).intern(), 0);
                client.setSystemPropertyInRom("sys.root.enable", 0);
            }
        }
        return isDeleted;
    }
    
    @Override
    public boolean uninstallFromArchive(int otId, AndroidVersion android_version, boolean shouldCreateBackup, File dir) {
        // Root keeps no recovery archive, so the archive argument is ignored and this is a plain
        // uninstall.
        return uninstall(otId, android_version, shouldCreateBackup);
    }
    
    /**
     * Builds a string of x characters while holding DecoderState.lock, because its working index,
     * counter, previous and current characters live in shared static DecoderState fields. x is
     * length plus the static keyOffset (the parameter of the same name shadows it), and when that
     * sum is -1 the length is read from the table instead. The first character is time + keyA;
     * each later one is the previous character plus ((table entry + xorFactor) XOR multiplier),
     * walking the table backwards from the computed index. A non-positive x yields an empty
     * string.
     */
    private static String decodeString(int length, short xorFactor, int keyOffset, int time, byte multiplier) {
        StringBuilder sb;
        String decodedString;
        synchronized (DecoderState.lock) {
            sb = new StringBuilder();
            int x = length + RootPlugin.keyOffset;
            boolean y = x == -1;
            // the length is read from the table when the caller passes none
            if (y) {
                byte[] bytes = RootPlugin.encodedBytes;
                if (bytes != null)
                    x = (byte) (bytes[keyB + keyOffset] + RootPlugin.keyOffset);
                else
                    x = (short) (encodedShorts[keyB + keyOffset] + RootPlugin.keyOffset);
            }
            if (x > 0) {
                DecoderState.index = keyOffset + x - 2 + keyB + (y ? 1 : 0);
                DecoderState.current = (char) (time + keyA);
                sb.append(DecoderState.current);
                DecoderState.previous = DecoderState.current;
                DecoderState.counter = 1;
                while (DecoderState.counter < x) {
                    byte[] bytes = RootPlugin.encodedBytes;
                    if (bytes != null) {
                        byte encoded = bytes[DecoderState.index--];
                        DecoderState.current = (char) (DecoderState.previous + ((byte) (encoded + xorFactor) ^ multiplier));
                    } else {
                        short encoded = encodedShorts[DecoderState.index--];
                        DecoderState.current = (char) (DecoderState.previous + ((short) (encoded + xorFactor) ^ multiplier));
                    }
                    sb.append(DecoderState.current);
                    DecoderState.previous = DecoderState.current;
                    DecoderState.counter++;
                }
            }
            decodedString = sb.toString();
        }
        return decodedString;
    }

}
