/*
 * Installs the APK bundled as the asset romex_cn.apk into a VM's root directory and places its
 * native libraries where the target Android version expects them. installRomex picks the install
 * directory, file name and dalvik-cache dex paths from the AndroidVersion. It then asks
 * needsUpdate whether the installed copy is older than the asset, and only then deletes the cached
 * dex files, copies the asset in and calls extractAndCopyLibs. That method unpacks the copied APK
 * into the app's data directory and hands each ABI folder to copyLibFiles. Every path inside the
 * VM is resolved against VMOSEnvironment.getVmRootDir(pkg).
 */
package com.galtator.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.galtator.env.VMOSEnvironment;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.AndroidVersion;
import com.galtator.utils.FileUtils;
import com.galtator.utils.SevenZUtils;

import java.io.File;
import java.io.IOException;

class RomexInstaller {

    /**
     * Reads the version code of an APK file on disk. sourceDir and publicSourceDir are pointed at
     * the same path so the archive info refers to that file. On API 28 and above the long version
     * code is used. If the file cannot be parsed as a package, getPackageArchiveInfo returns null
     * and this returns -1.
     */
    private static long getApkVersionCode(PackageManager manager, String packagePath) {
        PackageInfo info = manager.getPackageArchiveInfo(packagePath, 0);
        if (info == null) {
            return -1;
        }
        info.applicationInfo.sourceDir = packagePath;
        info.applicationInfo.publicSourceDir = packagePath;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /**
     * Returns true when oldRomex is missing, or when the bundled asset's version code is strictly
     * greater than the installed file's. For example, installed 5 and asset 6 gives true, both 5
     * gives false, and an unparseable installed file (-1) loses to any parseable asset. The asset
     * is copied to the cache directory only to be parsed and is deleted afterwards. An
     * IOException, such as a missing asset, yields false, so no install follows.
     */
    static boolean needsUpdate(Context context, File oldRomex) {
        try {
            if (!oldRomex.exists()) {
                return true;
            }
            PackageManager manager = context.getPackageManager();
            long oldVersion = getApkVersionCode(manager, oldRomex.getAbsolutePath());
            // The cache file name equals the asset name, so getName() doubles as the asset path
            // passed to open.
            File assetRomex = new File(context.getCacheDir(), "romex_cn.apk");
            FileUtils.copyInputStreamToFile(context.getAssets().open(assetRomex.getName()), assetRomex);
            long newVersion = getApkVersionCode(manager, assetRomex.getAbsolutePath());
            assetRomex.delete();
            return newVersion > oldVersion;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    static void installRomex(Context context, int pkg, AndroidVersion androidVersion,
            boolean vmArm64, boolean vmArm) {
        try {
            String romexDir;
            String totalDexPath;
            String appDexPath;
            String romexFileName;
            // Android 7.1 and 9.0 share a per-app priv-app folder with separate arm64 and arm dex
            // caches, and 5.1 uses system/app. 4.4 puts the file directly in priv-app under the
            // name romex_cn.apk with a single dex cache path. Any other version gets no dex paths
            // to delete.
            if (AndroidVersion.ANDROID_7_1.equals(androidVersion)
                    || AndroidVersion.ANDROID_9_0.equals(androidVersion)) {
                romexDir = "/system/priv-app/romex/";
                totalDexPath = "/data/dalvik-cache/arm64/system@priv-app@romex@romex.apk@classes.dex";
                appDexPath = "/data/dalvik-cache/arm/system@priv-app@romex@romex.apk@classes.dex";
                romexFileName = "romex.apk";
            } else if (AndroidVersion.ANDROID_5_1.equals(androidVersion)) {
                romexDir = "/system/app/romex/";
                totalDexPath = "/data/dalvik-cache/arm64/system@app@romex@romex.apk@classes.dex";
                appDexPath = "/data/dalvik-cache/arm/system@app@romex@romex.apk@classes.dex";
                romexFileName = "romex.apk";
            } else if (AndroidVersion.ANDROID_4_4.equals(androidVersion)) {
                romexDir = "/system/priv-app/";
                totalDexPath = "/data/dalvik-cache/system@priv-app@romex_cn.apk@classes.dex";
                appDexPath = "";
                romexFileName = "romex_cn.apk";
            } else {
                totalDexPath = "";
                romexFileName = "romex.apk";
                appDexPath = "";
                romexDir = "/system/priv-app/romex/";
            }
            // romexDir and the dex paths begin with '/', but File(parent, child) joins them under
            // romRootDir rather than treating them as absolute.
            File romRootDir = VMOSEnvironment.getVmRootDir(pkg);
            File romexRootDir = new File(romRootDir, romexDir);
            File romexFile = new File(romexRootDir, romexFileName);
            if (!needsUpdate(context, romexFile)) {
                return;
            }
            // An empty path means the version has no such dex cache entry, so nothing is deleted.
            if (!TextUtils.isEmpty(totalDexPath)) {
                File appOdexFile = new File(romRootDir, totalDexPath);
                FileUtils.deleteQuietly(appOdexFile);
            }
            if (!TextUtils.isEmpty(appDexPath)) {
                File donexFile = new File(romRootDir, appDexPath);
                FileUtils.deleteQuietly(donexFile);
            }
            // mkdir creates only the last level, so the parent directory inside the VM root must
            // already exist.
            if (!romexRootDir.exists()) {
                romexRootDir.mkdir();
            }
            FileUtils.copyInputStreamToFile(context.getAssets().open("romex_cn.apk"),
                    romexFile);
            VMOSLogger.d("copy romex_cn.apk from asset");
            // The libraries are unpacked into a romex folder under the host app's data directory
            // and copied from there into the VM root.
            extractAndCopyLibs(context, romRootDir, romexFile,
                    new File(context.getApplicationInfo().dataDir, "romex"), androidVersion, vmArm64, vmArm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks the installed APK into destFolder and copies its lib/arm64-v8a and lib/armeabi-v7a
     * folders into the VM root according to androidVersion and the ABI flags; destFolder is reused
     * on each call, so its old contents are cleared first.
     */
    private static void extractAndCopyLibs(Context context, File romRootDir, File romexFile,
            File destFolder, AndroidVersion androidVersion, boolean vmArm64, boolean vmArm) {
        File tempDirFile;
        // File.delete does not remove non-empty directories, so only plain files and empty folders
        // from an earlier extraction are cleared here.
        if (destFolder != null && destFolder.exists()) {
            for (File tempFile : destFolder.listFiles()) {
                tempFile.delete();
            }
        }
        // If romexFile is absent nothing is unpacked, and the copies below find no source folders,
        // which copyLibFiles treats as empty.
        if (romexFile.exists()) {
            SevenZUtils.unzipArchive(context, romexFile.getAbsolutePath(), destFolder.getAbsolutePath());
        }
        // Versions other than 7.1 and 9.0 use the system-wide lib folders. On 5.1 only one ABI is
        // copied: arm64-v8a wins when both flags are set, and nothing is copied when neither is
        // set. 4.4 always copies armeabi-v7a, and any other version copies nothing.
        if (!AndroidVersion.ANDROID_7_1.equals(androidVersion) && !AndroidVersion.ANDROID_9_0.equals(androidVersion)) {
            if (AndroidVersion.ANDROID_5_1.equals(androidVersion)) {
                if (vmArm64) {
                    tempDirFile = new File(destFolder, "lib/arm64-v8a");
                    File libarm64Folder = new File(romRootDir, "system/lib64/");
                    copyLibFiles(tempDirFile, libarm64Folder);
                } else if (vmArm) {
                    tempDirFile = new File(destFolder, "lib/armeabi-v7a");
                    File libFolder = new File(romRootDir, "system/lib/");
                    copyLibFiles(tempDirFile, libFolder);
                }
            } else if (AndroidVersion.ANDROID_4_4.equals(androidVersion)) {
                tempDirFile = new File(destFolder, "lib/armeabi-v7a");
                File libFolder = new File(romRootDir, "system/lib/");
                copyLibFiles(tempDirFile, libFolder);
            }
        } else {
            // 7.1 and 9.0 keep libraries in the app's own lib/arm64 and lib/arm folders under
            // priv-app, copying each ABI whose flag is set.
            if (vmArm64) {
                tempDirFile = new File(destFolder, "lib/arm64-v8a");
                File arm64Folder = new File(romRootDir, "system/priv-app/romex/lib/arm64/");
                copyLibFiles(tempDirFile, arm64Folder);
            }
            if (vmArm) {
                tempDirFile = new File(destFolder, "lib/armeabi-v7a");
                File armFolder = new File(romRootDir, "system/priv-app/romex/lib/arm/");
                copyLibFiles(tempDirFile, armFolder);
            }
            // With neither flag set, both ABIs are copied rather than none.
            if (!(vmArm64 || vmArm)) {
                tempDirFile = new File(destFolder, "lib/armeabi-v7a");
                File otherArmFolder = new File(romRootDir, "system/priv-app/romex/lib/arm/");
                copyLibFiles(tempDirFile, otherArmFolder);

                tempDirFile = new File(destFolder, "lib/arm64-v8a");
                otherArmFolder = new File(romRootDir, "system/priv-app/romex/lib/arm64/");
                copyLibFiles(tempDirFile, otherArmFolder);
            }
        }
    }

    /**
     * Creates dest with any missing parents, then copies each top-level entry of src under the same name. If
     * src is missing or unreadable, nothing is copied.
     */
    private static void copyLibFiles(File src, File dest) {
        if (dest != null && !dest.exists()) {
            dest.mkdirs();
        }
        File[] files = src.listFiles();
        if (files != null) {
            for (File file : files) {
                String filePath = file.getPath();
                String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
                FileUtils.copyFileWithFileChannel(file, new File(dest, fileName));
            }
        }
    }
}
