/*
 * Prepares and boots one guest Android instance on the host. It patches an unpacked ROM tree to
 * match the host's graphics and binder setup, writes guest config and property files, and lays out
 * sockets, power-supply stubs and linkers before launching the guest through the base class. The
 * usual order is extractArchive (which unpacks and applies update metadata), then prepareRootFs
 * and extractLinkerAssets, then startVm. After boot, the input, file-copy and install calls talk
 * to the running guest. State shared with the base class includes romInfo, envInfo, propertyInfo,
 * vmId, the callback, and the window and vmtools readiness flags.
 */
package com.galtator.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.galtator.core.utils.CameraManagerUtil;
import com.galtator.core.utils.GeneralUtil;
import com.galtator.core.utils.GsonUtilCore;
import com.galtator.core.utils.NativeAudioManagerUtil;
import com.galtator.core.utils.NativeUtil;
import com.galtator.core.utils.SensorUtil;
import com.galtator.core.utils.VMTools;
import com.galtator.env.VMOSEnvironment;
import com.galtator.exception.VMOSEngineException;
import com.galtator.exsocket.sample.engine.ExSocketEngine;
import com.galtator.install.BlockingResult;
import com.galtator.install.EngineRequestReplier;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.AndroidVersion;
import com.galtator.model.LauncherConfig;
import com.galtator.model.Result;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.utils.FileUtils;
import com.galtator.utils.GsonUtils;
import com.galtator.utils.SevenZUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

class VmInitializer extends VmInitializerBase {
    private long mStartTime;
    private long mCheckpointTime;
    private long mElapsedTime;
    private long mLastEventTime;
    private Boolean mRunning;
    private String mTag;
    /**
     * Holds the first error code passed to onVmError. While it is 0, no error has been recorded
     * yet, and a new error is forwarded only in that state.
     */
    private int mLastResultCode;
    public static final boolean DEBUG_ENABLED = false;

    public VmInitializer(Context context, int vmId, RomInfo romInfo, VMOSEnvInfo vmosEnvInfo, VMOSPropertyInfo vmosPropertyInfo, boolean z) {
        super(context, vmId, romInfo, vmosEnvInfo, vmosPropertyInfo, z);
        this.mLastEventTime = 0L;
        this.mRunning = false;
        this.mTag = getClass().getName();
        this.mLastResultCode = 0;
    }

    /**
     * Patches the root directory of the VM whose id is passed in, rather than this.vmId, so the
     * caller chooses which instance's tree is changed.
     */
    @Override
    public boolean prepareRootFs(int i) throws IOException {
        return applyRomPatches(VMOSEnvironment.getVmRootDir(i).getAbsolutePath());
    }

    /**
     * Rewrites files inside the unpacked root at str so the guest uses library and binary variants
     * that fit the host. The gralloc check picks the set. Value 2 on a non-9.0 ROM picks the _10
     * names when the host SDK is 29 or above, and the 71 names below that. Value 1 picks libui51
     * with hostlibui71. Any other value leaves libui untouched. Each copy overwrites a generic
     * name such as libui.so with the chosen variant. Only the ABI directories the ROM supports are
     * touched, and the method returns true once the steps finish.
     */
    private boolean applyRomPatches(String str) throws IOException {
        AndroidVersion androidVersion = this.romInfo.getAndroidVersion();
        boolean zIsSupport32bit = this.romInfo.isSupport32bit();
        boolean zIsSupport64bit = this.romInfo.isSupport64bit();
        int iCheck_gralloc_version = NativeUtil.check_gralloc_version();
        VMOSLogger.e("needExtendArm afterUnpackRom nret " + iCheck_gralloc_version + ",sdk:" + Build.VERSION.SDK_INT + ",isSupport32bit:" + zIsSupport32bit + " isSupport64bit:" + zIsSupport64bit);
        // An Android 9.0 ROM skips the whole libui swap even when the check returns 2.
        if (iCheck_gralloc_version == 2 && AndroidVersion.ANDROID_9_0 != androidVersion) {
            if (Build.VERSION.SDK_INT >= 29) {
                // Lower-casing the brand makes the match case-insensitive against the two brand
                // names checked.
                boolean zIsHuaweiOrHonor = Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor");
                // Huawei/Honor hosts without 64-bit support get the Android 10 variants of init, adbd and sh
                if (zIsHuaweiOrHonor && !zIsSupport64bit) {
                    FileUtils.copyFileNotThrow(new File(str, "init_10"), new File(str, "init"));
                    FileUtils.copyFileNotThrow(new File(str, "sbin/adbd_10"), new File(str, "sbin/adbd"));
                    FileUtils.copyFileNotThrow(new File(str, "system/bin/sh_10"), new File(str, "system/bin/sh"));
                    File file = new File(str, "system/xbin/daemonsu_10");
                    if (file.exists()) {
                        FileUtils.copyFileNotThrow(file, new File(str, "system/xbin/daemonsu"));
                    }
                }
                if (zIsSupport32bit) {
                    FileUtils.copyFileNotThrow(new File(str, "system/lib/libui10.so"), new File(str, "system/lib/libui.so"));
                    FileUtils.copyFileNotThrow(new File(str, "system/lib/libhostlibui_10.so"), new File(str, "system/lib/libhostlibui.so"));
                }
                if (zIsSupport64bit) {
                    FileUtils.copyFileNotThrow(new File(str, "system/lib64/libui10.so"), new File(str, "system/lib64/libui.so"));
                    FileUtils.copyFileNotThrow(new File(str, "system/lib64/libhostlibui_10.so"), new File(str, "system/lib64/libhostlibui.so"));
                }
            } else {
                if (zIsSupport32bit) {
                    FileUtils.copyFileNotThrow(new File(str, "system/lib/libhostlibui71.so"), new File(str, "system/lib/libhostlibui.so"));
                    FileUtils.copyFileNotThrow(new File(str, "system/lib/libui71.so"), new File(str, "system/lib/libui.so"));
                }
                if (zIsSupport64bit) {
                    FileUtils.copyFileNotThrow(new File(str, "system/lib64/libhostlibui71.so"), new File(str, "system/lib64/libhostlibui.so"));
                    FileUtils.copyFileNotThrow(new File(str, "system/lib64/libui71.so"), new File(str, "system/lib64/libui.so"));
                }
            }
        } else if (iCheck_gralloc_version == 1) {
            if (zIsSupport32bit) {
                FileUtils.copyFileNotThrow(new File(str, "system/lib/libui51.so"), new File(str, "system/lib/libui.so"));
                FileUtils.copyFileNotThrow(new File(str, "system/lib/libhostlibui71.so"), new File(str, "system/lib/libhostlibui.so"));
            }
            if (zIsSupport64bit) {
                FileUtils.copyFileNotThrow(new File(str, "system/lib64/libui51.so"), new File(str, "system/lib64/libui.so"));
                FileUtils.copyFileNotThrow(new File(str, "system/lib64/libhostlibui71.so"), new File(str, "system/lib64/libhostlibui.so"));
            }
        }
        // Swap in the 32-bit binder stack, keeping the 64-bit one aside; otherwise restore the 64-bit one if saved
        if (!zIsSupport64bit && NativeUtil.getBdVer() == 7) {
            FileUtils.copyFileNotThrow(new File(str, "system/lib/libbinder.so"), new File(str, "system/lib/libbinder_b64.so"));
            FileUtils.copyFileNotThrow(new File(str, "system/bin/servicemanager"), new File(str, "system/bin/servicemanager_b64"));
            FileUtils.copyFileNotThrow(new File(str, "sbin/healthd"), new File(str, "sbin/healthd_b64"));
            FileUtils.copyFileNotThrow(new File(str, "system/lib/libbinder_b32.so"), new File(str, "system/lib/libbinder.so"));
            FileUtils.copyFileNotThrow(new File(str, "system/bin/servicemanager_b32"), new File(str, "system/bin/servicemanager"));
            FileUtils.copyFileNotThrow(new File(str, "sbin/healthd_b32"), new File(str, "sbin/healthd"));
        } else if (new File(str, "system/lib/libbinder_b64.so").exists()) {
            FileUtils.copyFileNotThrow(new File(str, "system/lib/libbinder_b64.so"), new File(str, "system/lib/libbinder.so"));
            FileUtils.copyFileNotThrow(new File(str, "system/bin/servicemanager_b64"), new File(str, "system/bin/servicemanager"));
            FileUtils.copyFileNotThrow(new File(str, "sbin/healthd_b64"), new File(str, "sbin/healthd"));
        }
        // Grants full permissions on every file under the root through a native shell command. It
        // runs after all the copies, so the newly copied files are covered as well.
        NativeUtil.nativeRunConmand("chmod -R 777 " + str);
        // fixLink receives a path template with a %s placeholder after the root. 9.0 ROMs
        // additionally get fixLink9 with the same template.
        NativeUtil.fixLink(str + "/%s");
        if (AndroidVersion.ANDROID_9_0 == androidVersion) {
            NativeUtil.fixLink9(str + "/%s");
        }
        // An optional patch script shipped inside the ROM is handed to deRootfs by absolute path,
        // and is skipped when absent.
        File file2 = new File(str, "vmos_patch.sh");
        if (file2.exists()) {
            NativeUtil.deRootfs(file2.getAbsolutePath());
        }
        return true;
    }

    /**
     * Installs the romex component for this VM first, passing the ROM's Android version and
     * supported ABIs. It then copies both prelinker libraries from the app assets into the vmb
     * directory and marks them executable. startVm later passes the libprelinker files to rpllk.
     */
    @Override
    public boolean extractLinkerAssets() {
        try {
            RomexInstaller.installRomex(this.context.getApplicationContext(), this.vmId, this.romInfo.getAndroidVersion(), this.romInfo.isSupport64bit(), this.romInfo.isSupport32bit());
            File vmbDir = VMOSEnvironment.getVmbDir();
            File file = new File(vmbDir, "libprelinker32.so");
            File file2 = new File(vmbDir, "libprelinker64.so");
            VMOSLogger.d("copy assets initlinker");
            FileUtils.copyInputStreamToFile(this.context.getAssets().open("libprelinker32.so"), file);
            FileUtils.copyInputStreamToFile(this.context.getAssets().open("libprelinker64.so"), file2);
            file.setExecutable(true);
            file2.setExecutable(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Shorthand for onVmError with no throwable.
     */
    private void reportErrorCode(int i) {
        onVmError(i, null);
    }

    @Override
    protected void onVmError(int i, Throwable th) {
        // Logging is switched off before the duplicate check, so this happens on every call,
        // including calls whose error is then ignored.
        setLogLevel(LogConfig.LogLevel.OFF);
        // Only the first error code is kept and reported
        if (this.mLastResultCode != 0) {
            return;
        }
        this.mLastResultCode = i;
        // With no callback set, the code is still stored, so later errors stay suppressed.
        if (this.callback != null) {
            this.callback.onError(i, th);
        }
    }

    /**
     * Turns the bitmask from checkEnvBeforeRunVM into newline-ended messages; an empty result
     * means nothing was reported. Bits 1, 32 and 64 always count. Bits 2 and 256 count only when
     * the ROM supports 32-bit, and bits 4, 8, 16 and 128 only when it supports 64-bit. Example: i
     * = 12 (bits 4 and 8) on a 32-bit-only ROM gives "", so startVm continues. i = 33 gives
     * "guestOSInfo not exist\n/system/bin/sh mode error\n".
     */
    String buildErrorMessage(int i) {
        boolean zIsSupport64bit = this.romInfo.isSupport64bit();
        boolean zIsSupport32bit = this.romInfo.isSupport32bit();
        String str = "";
        if ((i & 1) != 0) {
            str = str + "guestOSInfo not exist\n";
        }
        if (zIsSupport32bit && (i & 2) != 0) {
            str = str + "initlinker32 not exist\n";
        }
        if (zIsSupport64bit && (i & 4) != 0) {
            str = str + "initlinker64 not exist\n";
        }
        if (zIsSupport64bit) {
            if ((i & 8) != 0) {
                str = str + "libui.so not exist\n";
            }
        }
        if (zIsSupport64bit) {
            if ((i & 16) != 0) {
                str = str + "libhostlibui.so not exist\n";
            }
        }
        if ((i & 32) != 0) {
            str = str + "/system/bin/sh mode error\n";
        }
        if ((i & 64) != 0) {
            str = str + "libprelinker64.so not exist\n";
        }
        if (zIsSupport64bit) {
            if ((i & 128) != 0) {
                str = str + "initlinker64 interpreter error\n";
            }
        }
        if (zIsSupport32bit) {
            if ((i & 256) != 0) {
                str = str + "initlinker32 interpreter error\n";
            }
        }
        return str;
    }

    /**
     * Writes all per-VM settings into the root tree at str before boot. Child paths that start
     * with "/" still land under str, because File(parent, child) joins the two. Each block handles
     * its own failures, so one failed file does not stop the rest.
     */
    @Override
    protected void writeConfigFiles(String str, int i, VMOSEnvInfo vMOSEnvInfo, VMOSPropertyInfo vMOSPropertyInfo) {
        writeEnvInfo(str, vMOSEnvInfo);
        writePropertyInfo(str, i, vMOSEnvInfo, vMOSPropertyInfo);
        // Stores an empty Properties set, so info.txt holds only the header that Properties.store
        // writes. The directory is created first because FileOutputStream does not create parent
        // directories.
        Properties properties = new Properties();
        try {
            FileUtils.forceMkdir(new File(str, "data/misc/netinfo"));
            FileOutputStream fileOutputStream = new FileOutputStream(new File(str, "data/misc/netinfo/info.txt"));
            properties.store(fileOutputStream, (String) null);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null blacklist leaves string as null, which makes writeConfigFile delete
            // forb_ins.txt. A non-null list, even an empty one, becomes {"appPackageNames":[...]}
            // with null and empty names dropped. Example: ["a", "", "b"] writes
            // {"appPackageNames":["a","b"]}.
            List<String> packageNameBlacklist = vMOSPropertyInfo.getPackageNameBlacklist();
            String string = null;
            if (packageNameBlacklist != null) {
                JSONObject jSONObject = new JSONObject();
                JSONArray jSONArray = new JSONArray();
                for (int i2 = 0; i2 < packageNameBlacklist.size(); i2++) {
                    String str2 = packageNameBlacklist.get(i2);
                    if (!TextUtils.isEmpty(str2)) {
                        jSONArray.put(str2);
                    }
                }
                jSONObject.put("appPackageNames", jSONArray);
                string = jSONObject.toString();
            }
            writeConfigFile(new File(str, "/data/misc/pkgs/forb_ins.txt"), string, false);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The whitelist and the launcher filter lists are written as JSON through Gson (z is
        // true). The property files below are written as plain strings.
        writeConfigFile(new File(str, "/data/misc/pkgs/permit_ins.txt"), vMOSPropertyInfo.getPackageNameWhitelist(), true);
        // With ADB enabled the property file holds 5666, otherwise 0. The next three switches are
        // written as "1" or "0".
        writeConfigFile(new File(str, "/data/property/persist.adb.tcp.port"), vMOSPropertyInfo.isEnableAdb() ? "5666" : "0", false);
        writeConfigFile(new File(str, "/data/property/persist.clip.enable"), vMOSPropertyInfo.isEnableClipboardPenetrate() ? "1" : "0", false);
        writeConfigFile(new File(str, "/data/property/persist.noti.enable"), vMOSPropertyInfo.isEnableNotificationPenetrate() ? "1" : "0", false);
        writeConfigFile(new File(str, "/data/property/persist.root.enable"), vMOSPropertyInfo.isEnableRoot() ? "1" : "0", false);
        // When the launcher config is null, both filter lists stay null, so pkg_filter.txt and
        // class_filter.txt are deleted.
        LauncherConfig launcherConfig = vMOSPropertyInfo.getLauncherConfig();
        List<String> launcherPackageFilterList = launcherConfig == null ? null : launcherConfig.getLauncherPackageFilterList();
        writeConfigFile(new File(str, "/data/misc/pkgs/pkg_filter.txt"), launcherPackageFilterList, true);
        List<String> launcherClassFilterList = null;
        if (launcherConfig != null) {
            launcherClassFilterList = launcherConfig.getLauncherClassFilterList();
        }
        writeConfigFile(new File(str, "/data/misc/pkgs/class_filter.txt"), launcherClassFilterList, true);
    }

    // A null value removes the file; otherwise the value is written as JSON or as plain text
    private void writeConfigFile(File file, Object obj, boolean z) {
        // Both branches catch Exception and only log it, so a failed delete or write does not
        // reach the caller.
        if (obj == null) {
            try {
                FileUtils.deleteQuietly(file);
                return;
            } catch (Exception e) {
                VMOSLogger.w(e);
                return;
            }
        }
        try {
            String str;
            if (z) {
                str = GsonUtils.toJson(obj);
            } else {
                str = String.valueOf(obj);
            }
            FileUtils.writeStringToFile(file, str);
            // The written file is made readable for its owner; its other permission bits are left
            // as they are.
            file.setReadable(true);
        } catch (Exception e2) {
            VMOSLogger.w(e2);
        }
    }

    /**
     * Boots the guest and returns launchVm's result, or -1 when an IOException escapes the outer
     * block. Other exceptions, including the one built from the environment-check messages,
     * propagate to the caller. The steps run in a fixed order: config files, socket and device
     * directories, linkers, the init command script, helper threads, the environment check, the
     * launch, then vmtools setup.
     */
    @Override
    protected int startVm(VmosEngineEventCallback vmosEngineEventCallback) throws Exception {
        try {
            // The app's targetSdkVersion, not the host SDK, decides below whether linkers are
            // copied or symlinked and whether rpllk runs.
            int iIntValue = this.context.getApplicationInfo().targetSdkVersion;
            boolean zIsSupport64bit = this.romInfo.isSupport64bit();
            AndroidVersion androidVersion = this.romInfo.getAndroidVersion();
            String absolutePath = VMOSEnvironment.getVmRootDir(this.vmId).getAbsolutePath();
            String dataDir = VMOSEnvironment.getDataDir();
            writeConfigFiles(absolutePath, this.vmId, this.envInfo, this.propertyInfo);
            File vmSocketDir = VMOSEnvironment.getVmSocketDir(this.vmId);
            String absolutePath2 = vmSocketDir.getAbsolutePath();
            try {
                // Both directory creations ignore failure. A missing directory only shows up
                // later, when files are created inside it.
                FileUtils.forceMkdir(VMOSEnvironment.getSocketRootDir());
            } catch (IOException e) {
            }
            try {
                FileUtils.forceMkdir(vmSocketDir);
            } catch (IOException e2) {
            }
            File file = new File(absolutePath2, "/start");
            File file2 = new File(absolutePath2, "/zygote");
            File file3 = new File(absolutePath2, "/zygote64");
            File file4 = new File(absolutePath2, "/zygote32");
            File file5 = new File(absolutePath2, "/zygote_mgr");
            File file6 = new File(absolutePath2, "/rfopengles22501");
            File file7 = new File(absolutePath2, "/rfserver");
            File file8 = new File(absolutePath2, "/rftouch22801");
            File file9 = new File(absolutePath2, "/rfaudio");
            // Removes socket files left from an earlier run, both in the per-VM socket dir and in
            // the guest's dev/socket, so the new boot starts without them.
            FileUtils.deleteQuietly(file);
            FileUtils.deleteQuietly(file2);
            FileUtils.deleteQuietly(file3);
            FileUtils.deleteQuietly(file4);
            FileUtils.deleteQuietly(file5);
            FileUtils.deleteQuietly(file6);
            FileUtils.deleteQuietly(file7);
            FileUtils.deleteQuietly(file8);
            FileUtils.deleteQuietly(file9);
            FileUtils.deleteQuietly(new File(absolutePath, "dev/socket/bcs"));
            FileUtils.deleteQuietly(new File(absolutePath, "dev/socket/bis"));
            FileUtils.deleteQuietly(new File(absolutePath, "dev/socket/bhs"));
            // With battery pass-through on, the host's current level is used; otherwise the
            // configured custom level is. The chosen value is written to the capacity stub below.
            int customBatteryLevel = this.propertyInfo.isEnableBatteryStatusPenetrate() ? SensorUtil.getBatteryLevel(this.context) : this.propertyInfo.getCustomBatteryLevel();
            try {
                FileUtils.forceMkdir(new File(absolutePath, "dev/socket"));
                FileUtils.forceMkdir(new File(absolutePath, "dev/myproc"));
                FileUtils.forceMkdir(new File(absolutePath, "data/myproc"));
                // The three guest scratch directories are emptied and the property and kmsg areas
                // deleted, so nothing from the previous boot remains in them.
                FileUtils.cleanDirectory(new File(absolutePath, "dev/socket"));
                FileUtils.cleanDirectory(new File(absolutePath, "dev/myproc"));
                FileUtils.deleteQuietly(new File(absolutePath, "dev/__properties__"));
                FileUtils.deleteQuietly(new File(absolutePath, "dev/__kmsg__"));
                FileUtils.cleanDirectory(new File(absolutePath, "data/myproc"));
                NativeUtil.unlink(new File(absolutePath, "storage/self/primary").getPath());
                NativeUtil.chmodTraverse(new File(absolutePath, "dev").getAbsolutePath(), 511);
                // Builds a fake power_supply tree under the socket dir. Battery capacity, battery
                // type and dc type get values, and the remaining files are created empty. The
                // battery status file stays empty until it is set to "Full" after launch.
                FileUtils.forceMkdir(new File(absolutePath2, "vmhal"));
                FileUtils.forceMkdir(new File(absolutePath2, "vmhal/power_supply"));
                FileUtils.forceMkdir(new File(absolutePath2, "vmhal/power_supply/battery"));
                FileUtils.forceMkdir(new File(absolutePath2, "vmhal/power_supply/dc"));
                FileUtils.forceMkdir(new File(absolutePath2, "vmhal/power_supply/usb"));
                FileUtils.forceMkdir(new File(absolutePath2, "log"));
                File file10 = new File(absolutePath2, "vmhal/power_supply/battery/capacity");
                file10.createNewFile();
                FileUtils.writeStringToFile(file10, String.valueOf(customBatteryLevel));
                File file11 = new File(absolutePath2, "vmhal/power_supply/battery/type");
                file11.createNewFile();
                FileUtils.writeStringToFile(file11, "Battery");
                new File(absolutePath2, "/vmhal/power_supply/battery/temp").createNewFile();
                new File(absolutePath2, "/vmhal/power_supply/battery/voltage_now").createNewFile();
                new File(absolutePath2, "/vmhal/power_supply/battery/status").createNewFile();
                File file12 = new File(absolutePath2, "vmhal/power_supply/dc/type");
                file12.createNewFile();
                FileUtils.writeStringToFile(file12, "Mains");
                new File(absolutePath2, "/vmhal/power_supply/dc/online").createNewFile();
                new File(absolutePath2, "/vmhal/power_supply/usb/type").createNewFile();
                new File(absolutePath2, "/vmhal/power_supply/usb/online").createNewFile();
                // Links the whole host socket dir into the guest as dev/socket/socket. The
                // ex_engine and ex_plugin links are then created through that link, so they land
                // inside the host socket dir.
                NativeUtil.symlink(absolutePath2, new File(absolutePath, "dev/socket/socket").getAbsolutePath());
                NativeUtil.symlink(new File(dataDir, "osimg/socket/ex_engine").getAbsolutePath(), new File(absolutePath, "dev/socket/socket/ex_engine").getAbsolutePath());
                NativeUtil.symlink(new File(dataDir, "osimg/socket/ex_plugin").getAbsolutePath(), new File(absolutePath, "dev/socket/socket/ex_plugin").getAbsolutePath());
                File file13 = new File(absolutePath, "storage/emulated/0");
                if (!file13.exists()) {
                    file13.mkdirs();
                }
                // storage/self/primary was unlinked earlier, so it can now be pointed at
                // storage/emulated/0, which is created first if missing.
                NativeUtil.symlink(file13.getAbsolutePath(), new File(absolutePath, "storage/self/primary").getAbsolutePath());
                File file14 = new File(absolutePath2, "/log/__my_logcat__");
                if (file14.exists()) {
                    FileUtils.moveFile(file14, new File(absolutePath2, "/log/__my_logcat__.bak"));
                }
                // Empties the guest proc directory, passing shouldSkipProcEntry as the filter for
                // entries whose names begin with "map" or "statu".
                FileUtils.cleanDirectory(new File(absolutePath, "proc"), procEntry -> shouldSkipProcEntry(procEntry));
                // Old initlinker files are removed and then rebuilt from the app's native library
                // dir, using the ROM's linker base name plus "32.so" or "64.so". The 64-bit linker
                // is set up only when the ROM supports 64-bit.
                File file15 = new File(absolutePath, "system/bin/initlinker32");
                File file16 = new File(absolutePath, "system/bin/initlinker64");
                FileUtils.deleteQuietly(file15);
                FileUtils.deleteQuietly(file16);
                String str = this.context.getApplicationInfo().nativeLibraryDir;
                File file17 = new File(str, this.romInfo.getVMOSSolutionTag().getLinkerBaseName() + "32.so");
                File file18 = new File(str, this.romInfo.getVMOSSolutionTag().getLinkerBaseName() + "64.so");
                // The linkers are copied when targetSdk is below 29 or the host is below SDK 23;
                // otherwise they are symlinked into nativeLibraryDir. Example: targetSdk 30 on a
                // host at SDK 29 gets symlinks, while targetSdk 28 gets copies.
                if (iIntValue < 29 || Build.VERSION.SDK_INT < 23) {
                    FileUtils.copyFile(file17, file15);
                    if (zIsSupport64bit) {
                        FileUtils.copyFile(file18, file16);
                    }
                } else {
                    NativeUtil.symlink(file17.getAbsolutePath(), file15.getAbsolutePath());
                    if (zIsSupport64bit) {
                        NativeUtil.symlink(file18.getAbsolutePath(), file16.getAbsolutePath());
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                VMOSLogger.e("环境初始化失败：%s", e3.getMessage());
            }
            // For targetSdk 28 or lower, each initlinker is passed to rpllk together with the
            // prelinker library of the same width from dataDir/vmb.
            if (iIntValue <= 28) {
                VMOSLogger.d("rpllk initlinker");
                NativeUtil.rpllk(new File(absolutePath, "system/bin/initlinker32").getAbsolutePath(), new File(dataDir, "vmb/libprelinker32.so").getAbsolutePath());
                NativeUtil.rpllk(new File(absolutePath, "system/bin/initlinker64").getAbsolutePath(), new File(dataDir, "vmb/libprelinker64.so").getAbsolutePath());
            }
            NativeUtil.setenvnames(this.romInfo.isNsdk());
            // The gralloc keys come from four host system properties, each defaulting to "" when
            // unset.
            String strGetgrallockeys = NativeUtil.getgrallockeys(GeneralUtil.getSystemProperty("ro.hardware", ""), GeneralUtil.getSystemProperty("ro.product.board", ""), GeneralUtil.getSystemProperty("ro.board.platform", ""), GeneralUtil.getSystemProperty("ro.arch", ""));
            int iCheck_gralloc_version = NativeUtil.check_gralloc_version();
            this.envInfo.getImei();
            String mac = this.envInfo.getMac();
            String serialno = this.envInfo.getSerialno();
            int displayWidth = this.envInfo.getDisplayWidth();
            int displayHeight = this.envInfo.getDisplayHeight();
            int displayDpi = this.envInfo.getDisplayDpi();
            boolean zEquals = Build.BRAND.toLowerCase().equals("huawei");
            if (!zEquals) {
                zEquals = Build.BRAND.toLowerCase().equals("honor");
            }
            // Builds the init command line, newline-ended, in this order: init path, width,
            // height, dpi, a flag, MAC, serial, gralloc keys, gralloc check result, root path and
            // ROM SDK. The flag is 0 here. On hosts below SDK 28 the line is rebuilt, with the
            // flag set to 1 for the two checked brands. Example: 1080x1920 at 480 dpi on such a
            // host gives "<root>/init 1080 1920 480 1 ...".
            String str2 = new File(absolutePath, "init").getAbsolutePath() + " " + displayWidth + " " + displayHeight + " " + displayDpi + " 0 " + mac + " " + serialno + " " + strGetgrallockeys + " " + iCheck_gralloc_version + " " + absolutePath + " " + androidVersion.getSdkInt() + "\n";
            if (Build.VERSION.SDK_INT < 28) {
                str2 = new File(absolutePath, "init").getAbsolutePath() + " " + displayWidth + " " + displayHeight + " " + displayDpi + " " + (zEquals ? 1 : 0) + " " + mac + " " + serialno + " " + strGetgrallockeys + " " + iCheck_gralloc_version + " " + absolutePath + " " + androidVersion.getSdkInt() + "\n";
            }
            // The command line is saved as init_shell.sh in the root and made executable. launchVm
            // receives the same string.
            File file19 = new File(absolutePath, "init_shell.sh");
            FileUtils.writeStringToFile(file19, str2, "UTF-8");
            file19.setExecutable(true);
            // Zygote is started from here only on pre-P Huawei/Honor hosts
            if (Build.VERSION.SDK_INT < 28 && zEquals) {
                // 7.1 ROMs choose between the 32/64 starter and the 32-only starter by 64-bit
                // support; other versions use startzygote. Afterwards zygote_mgr runs and a
                // service listener is started on the socket and root dirs.
                if (androidVersion != AndroidVersion.ANDROID_7_1) {
                    NativeUtil.startzygote(zEquals);
                } else if (zIsSupport64bit) {
                    NativeUtil.startzygote_32_64(zEquals);
                } else {
                    NativeUtil.startzygote71_32(zEquals);
                }
                NativeUtil.zygote_mgr();
                HWServiceStarter.startServiceListener(this.context, absolutePath2, absolutePath, zIsSupport64bit, androidVersion);
            }
            // The pipe server is started on its own thread, so startVm does not wait on
            // start_pipe.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NativeUtil.start_pipe(VmInitializer.this.context.getApplicationInfo().nativeLibraryDir, "qemu_pipe");
                }
            }).start();
            // The ashmem server starts only when both the app's targetSdk and the host are at SDK
            // 29 or above. Its socket is "ashmem" in the VM socket dir.
            if (this.context.getApplicationInfo().targetSdkVersion >= 29 && Build.VERSION.SDK_INT >= 29) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NativeUtil.start_ashmem_server(new File(VMOSEnvironment.getVmSocketDir(VmInitializer.this.vmId), "ashmem").getAbsolutePath());
                    }
                }).start();
            }
            // The camera and audio managers are wired to the base class handler and audio sink
            // before launch. The audio thread then serves the rfaudio socket, passing 48000 as an
            // extra argument only for 9.0 ROMs.
            CameraManagerUtil.getInstance().setHandler(this.handler);
            NativeAudioManagerUtil.getInstance().initNativeAudioManager(this.context, this.audioSink, this.audioListener);
            final AndroidVersion androidVersion2 = androidVersion;
            final String str3 = absolutePath2;
            new Thread() {
                @Override
                public void run() {
                    if (AndroidVersion.ANDROID_9_0 == androidVersion2) {
                        NativeAudioManagerUtil.startAudioPlayer(new File(str3, "/rfaudio").getAbsolutePath(), 48000);
                    } else {
                        NativeAudioManagerUtil.startAudioPlayer(new File(str3, "/rfaudio").getAbsolutePath());
                    }
                }
            }.start();
            // 9.0 ROMs skip the native environment check. For other ROMs, any non-empty message
            // from buildErrorMessage aborts boot with that text. The raw mask is logged in binary
            // only when the check passes.
            if (AndroidVersion.ANDROID_9_0 != androidVersion) {
                int iCheckEnvBeforeRunVM = NativeUtil.checkEnvBeforeRunVM(dataDir, VMOSEnvironment.formatVmId(this.vmId));
                String strBuildErrorMessage = buildErrorMessage(iCheckEnvBeforeRunVM);
                if (!TextUtils.isEmpty(strBuildErrorMessage)) {
                    throw new Exception(strBuildErrorMessage);
                }
                Log.e("sunlog", "check return " + Integer.toBinaryString(iCheckEnvBeforeRunVM));
            }
            // The base class starts the guest with the init command line. Its return value becomes
            // startVm's result even if the vmtools setup below fails.
            int iLaunchVm = launchVm(str2, vmosEngineEventCallback);
            try {
                int value = androidVersion.getValue();
                VMOSLogger.d("vmtools_init " + value);
                // vmtoolsReady is set only after vmtools_init. If windowReady is already true, the
                // stored surface, size and rotation are applied now, so a window that became ready
                // earlier is still set up.
                VMTools.vmtools_init(this.envInfo.getDisplayWidth(), this.envInfo.getDisplayHeight(), 22501, value);
                this.vmtoolsReady = true;
                if (this.windowReady) {
                    VMTools.vmtools_resetup_window(this.surface, 0, 0, this.width, this.height, this.rotated);
                }
                // Replaces the empty battery status stub with "Full\n" once the guest has been
                // launched.
                FileUtils.writeStringToFile(new File(new File(absolutePath2, "vmhal/power_supply/battery"), "status"), "Full\n", "UTF-8");
            } catch (IOException e5) {
                VMOSLogger.e(e5);
            }
            return iLaunchVm;
        } catch (IOException e4) {
            VMOSLogger.e(e4);
            return -1;
        }
    }

    /**
     * Returns true for names starting with "map" or "statu"; startVm passes it to cleanDirectory
     * as the filter. Example: "maps" and "status" return true, while "stat" returns false because
     * it lacks the "u".
     */
    private static boolean shouldSkipProcEntry(File file) {
        String name = file.getName();
        if (name.startsWith("map")) {
            return true;
        }
        return name.startsWith("statu");
    }

    @Override
    public boolean onMotionInput(int i, int i2, MotionEvent motionEvent, float f) {
        // A 64-bit ROM routes events through the 64 variant. Any non-negative native return counts
        // as handled.
        if (this.romInfo.isSupport64bit()) {
            boolean zVmtools_input_event64 = VMTools.vmtools_input_event64(i, i2, motionEvent, f) >= 0;
            return zVmtools_input_event64;
        }
        return VMTools.vmtools_input_event(i, i2, motionEvent, f) >= 0;
    }

    @Override
    public boolean onKeyInput(int i) {
        // Same split as motion input: 64-bit ROMs use the 64 variant, and a non-negative return
        // means the key was accepted.
        if (this.romInfo.isSupport64bit()) {
            return VMTools.vmtools_input_keyevent64(i) >= 0;
        }
        return VMTools.vmtools_input_keyevent(i) >= 0;
    }

    /**
     * Mode 0 unpacks straight into the VM root and applies the full-update config. Mode 1 unpacks
     * into a separate staging root and merges it through applyPartUpdate. Any other mode returns
     * false without unpacking.
     */
    @Override
    public boolean extractArchive(Context context, String str, int i, SevenZUtils.OnSevenZProgressListener onSevenZProgressListener) throws IOException {
        // 0: full image, 1: partial upgrade
        if (i == 0) {
            SevenZUtils.unzipArchiveWithProgressOrThrow(context, str, VMOSEnvironment.getVmRootDir(this.vmId).getAbsolutePath(), onSevenZProgressListener);
            boolean zApplyFullUpdate = applyFullUpdate();
            return zApplyFullUpdate;
        }
        if (i != 1) {
            return false;
        }
        SevenZUtils.unzipArchiveWithProgressOrThrow(context, str, VMOSEnvironment.getPartUpGradeVmRootDir(this.vmId).getAbsolutePath(), onSevenZProgressListener);
        boolean zApplyPartUpdate = applyPartUpdate();
        return zApplyPartUpdate;
    }

    /**
     * Applies an optional full-update config found after unpacking. It deletes listed files,
     * deletes listed paths recursively, and rewrites listed files with the given content and mode.
     * Entries that resolve outside the VM root are skipped. The config is deleted afterwards
     * whether or not parsing succeeded. The result is false only after an exception, and true when
     * no config exists.
     */
    protected boolean applyFullUpdate() {
        File fullUpdateGradeConfigFile = VMOSEnvironment.getFullUpdateGradeConfigFile(this.vmId);
        File vmRootDir = VMOSEnvironment.getVmRootDir(this.vmId);
        boolean zExists = fullUpdateGradeConfigFile.exists();
        boolean z = true;
        if (zExists) {
            try {
                UpdateConfig updateConfig = GsonUtilCore.fromJson(fullUpdateGradeConfigFile, UpdateConfig.class);
                if (updateConfig != null) {
                    if (updateConfig.getDeleteFiles() != null) {
                        for (String str : updateConfig.getDeleteFiles()) {
                            File target = new File(vmRootDir, str);
                            if (isInsideDir(vmRootDir, target)) {
                                target.delete();
                            }
                        }
                    }
                    if (updateConfig.getDeletePaths() != null) {
                        for (String str2 : updateConfig.getDeletePaths()) {
                            File target = new File(vmRootDir, str2);
                            if (isInsideDir(vmRootDir, target)) {
                                FileUtils.deleteQuietly(target);
                            }
                        }
                    }
                    if (updateConfig.getReplaceFiles() != null) {
                        for (UpdateConfig.UpdateFileEntry updateFileEntry : updateConfig.getReplaceFiles()) {
                            File target = new File(vmRootDir, updateFileEntry.getPath());
                            if (isInsideDir(vmRootDir, target)) {
                                FileUtils.replaceFileContent(target, updateFileEntry.getContent(), updateFileEntry.getMode());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                VMOSLogger.e(e);
                z = false;
            }
            FileUtils.deleteQuietly(fullUpdateGradeConfigFile);
        }
        return z;
    }

    /**
     * Merges the staging tree into the VM root from the JSON lists read at the part-upgrade config
     * path. In order, modified files are copied, deleted files removed and added files copied. The
     * first entry outside either root, or the first failed copy, returns false: earlier copies
     * stay applied, and the staging tree and config are left in place. On success, or when the
     * config yields null, both are removed and true is returned.
     */
    protected boolean applyPartUpdate() {
        File vmRootDir = VMOSEnvironment.getVmRootDir(this.vmId);
        File partUpGradeConfigDir = VMOSEnvironment.getPartUpGradeConfigDir(this.vmId);
        PartUpdateConf partUpdateConf = GsonUtils.toObject(FileUtils.readFileString(partUpGradeConfigDir), PartUpdateConf.class);
        File partUpGradeVmRootDir = VMOSEnvironment.getPartUpGradeVmRootDir(this.vmId);
        if (partUpdateConf != null) {
            if (partUpdateConf.getModified_files() != null) {
                for (String str : partUpdateConf.getModified_files()) {
                    File source = new File(partUpGradeVmRootDir, str);
                    File target = new File(vmRootDir, str);
                    if (!isInsideDir(partUpGradeVmRootDir, source) || !isInsideDir(vmRootDir, target)) {
                        return false;
                    }
                    if (!FileUtils.copyFileWithFileChannel(source, target)) {
                        return false;
                    }
                }
            }
            if (partUpdateConf.getDeleted_files() != null) {
                for (String str2 : partUpdateConf.getDeleted_files()) {
                    File target = new File(vmRootDir, str2);
                    if (isInsideDir(vmRootDir, target)) {
                        target.delete();
                    }
                }
            }
            if (partUpdateConf.getAdded_files() != null) {
                for (String str3 : partUpdateConf.getAdded_files()) {
                    File source = new File(partUpGradeVmRootDir, str3);
                    File target = new File(vmRootDir, str3);
                    if (!isInsideDir(partUpGradeVmRootDir, source) || !isInsideDir(vmRootDir, target)) {
                        return false;
                    }
                    if (!FileUtils.copyFileWithFileChannel(source, target)) {
                        return false;
                    }
                }
            }
        }
        FileUtils.deleteQuietly(partUpGradeVmRootDir);
        FileUtils.deleteQuietly(partUpGradeConfigDir);
        return true;
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks, and accepts the dir itself or
     * anything under the dir plus a separator. Example with dir /d/vm: "etc/x" gives /d/vm/etc/x
     * and passes, while "../x" gives /d/x and fails. /d/vm2 also fails because the prefix checked
     * is "/d/vm/". An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dirPath) || filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fails at once with code 10008 when checkRequest returns true for this path. Otherwise it
     * sends the install command over the romex connection, then blocks on the reply keyed
     * "install_app_" plus the path. Any failure, including a negative reply, is logged and
     * returned as a failure Result rather than thrown.
     */
    @Override
    protected Result installApp(String str, int i) {
        try {
            if (EngineRequestReplier.checkRequest(str)) {
                throw new VMOSEngineException(10008);
            }
            VmManager.getRomexConnection().sendInstallCommand(this.vmId, str, null, i);
            BlockingResult result = EngineRequestReplier.sendRequest("install_app_" + str);
            if (!result.isSuccess()) {
                throw result.createError("安装失败");
            }
            return Result.succeed();
        } catch (Exception e) {
            VMOSLogger.w(e);
            return Result.failure(e);
        }
    }

    /**
     * Copies host path str into the guest root at relative path str2, then tells the guest about
     * the new path. The guest-side path is found by removing the root prefix, using canonical
     * paths first and absolute paths as a fallback. Example: root /d/vm/0 with str2 "sdcard/a.png"
     * gives "/sdcard/a.png". After pushPath the method sleeps 200 ms before returning true.
     */
    @Override
    public boolean copyHostFileToVm(String str, String str2, VmosEngineEventCallback vmosEngineEventCallback) {
        String absolutePath;
        try {
            File vmRootDir = VMOSEnvironment.getVmRootDir(this.vmId);
            File file = new File(vmRootDir, str2);
            VmInitializerBase.copyTree(new File(str), file, vmosEngineEventCallback);
            try {
                absolutePath = file.getCanonicalPath().replace(vmRootDir.getCanonicalPath(), "");
            } catch (Exception e) {
                absolutePath = file.getAbsolutePath().replace(vmRootDir.getAbsolutePath(), "");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
        try {
            ExSocketEngine.getInstance().pushPath(this.vmId, absolutePath);
            Thread.sleep(200L);
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Works in the reverse direction: copies guest-relative path str out to host path str2 without
     * notifying the guest. Any exception makes it return false.
     */
    @Override
    public boolean copyVmFileToHost(String str, String str2, VmosEngineEventCallback vmosEngineEventCallback) {
        try {
            VmInitializerBase.copyTree(new File(VMOSEnvironment.getVmRootDir(this.vmId), str), new File(str2), vmosEngineEventCallback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks native code to force a framebuffer flush; nothing is returned or checked.
     */
    @Override
    public void flushFramebuffer() {
        NativeUtil.forceFlushFramebuffer();
    }
}
