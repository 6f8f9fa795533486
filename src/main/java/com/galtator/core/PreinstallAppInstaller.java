/*
 * Copies an APK into a guest Android root directory as a system, privileged or user app.
 * prepareApp picks the target subdirectory and dalvik-cache prefix from the app type. dispatchCopy
 * then chooses the flat 4.4 layout or the per-app directory layout. The copy step deletes the old
 * cached dex, replaces the APK, extracts native libraries (per-app layout only) and runs chmod. An
 * existing copy is replaced only when the source has a higher version code, unless the config
 * ignores versions. Errors are logged and swallowed at every level, so one bad app never throws to
 * the caller.
 */
package com.galtator.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galtator.logger.VMOSLogger;
import com.galtator.model.AndroidVersion;
import com.galtator.model.PreinstallConfig;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.utils.FileUtils;
import com.galtator.utils.SevenZUtils;

import java.io.File;

/**
 * 预装应用
 */
class PreinstallAppInstaller {
    /**
     * getPackageArchiveInfo yields null for a missing or unparseable file, and the
     * NullPointerException that follows is caught, so such a path returns null with a warning.
     */
    private static PackageInfo getPackageInfoFromPath(PackageManager packageManager, String filepath) {
        try {
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filepath, 0);
            packageInfo.applicationInfo.sourceDir = filepath;
            packageInfo.applicationInfo.publicSourceDir = filepath;
            return packageInfo;
        } catch (Exception e) {
            VMOSLogger.w("prepare app - get package info -> " + filepath + ", " + e.getMessage());
        }
        return null;
    }

    /**
     * Uses the long version code from API 28 on and the int field before that. A null input gives
     * 0, so a missing installed copy counts as version 0.
     */
    private static long getVersionCode(PackageInfo packageInfo) {
        long versionCode = 0;
        if (packageInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } else {
            VMOSLogger.w("prepare app - get package info is null");
        }
        return versionCode;
    }

    /**
     * True only when the new file exists, is readable and has a strictly higher version code than
     * the installed copy.
     */
    private static boolean isNewerVersion(File localFile, File newVersionFile) {
        if (newVersionFile.exists() && newVersionFile.canRead()) {
            PackageManager packageManager = VMOSAppContext.getContext().getPackageManager();

            PackageInfo localPackageInfo = getPackageInfoFromPath(packageManager, localFile.getAbsolutePath());
            long localVersionCode = getVersionCode(localPackageInfo);

            PackageInfo newPackageInfo = getPackageInfoFromPath(packageManager, newVersionFile.getAbsolutePath());
            long newVersionCode = getVersionCode(newPackageInfo);

            VMOSLogger.d("prepare app - local version = %d , new version = %d - %s", localVersionCode, newVersionCode, newVersionFile.getAbsolutePath());

            // Example: no installed APK (0) against a source at 12 gives true; 12 against 12 gives
            // false, so an unchanged APK is not copied again.
            return newVersionCode > localVersionCode;
        } else {
            VMOSLogger.e("prepare app - file not exists or cannot read, " + newVersionFile.getAbsolutePath());
        }

        return false;
    }

    static void prepareApp(String rootDirPath, AndroidVersion version, PreinstallConfig config) {
        try {
            String filepath = config.getFilepath();
            // System and privileged apps take their directory and file names from the config; user
            // apps derive them from the APK's package name.
            if (PreinstallConfig.TYPE.SYSTEM_APP == config.getType()) {
                dispatchCopy(version, rootDirPath, filepath, "system/app", "system@app", config.getDirectoryName(), config.getFilename(), config.isIgnoreVersion());
            } else if (PreinstallConfig.TYPE.PRIVATE_APP == config.getType()) {
                dispatchCopy(version, rootDirPath, filepath, "system/priv-app", "system@priv-app", config.getDirectoryName(), config.getFilename(), config.isIgnoreVersion());
            } else if (PreinstallConfig.TYPE.USER_APP == config.getType()) {
                PackageManager packageManager = VMOSAppContext.getContext().getPackageManager();
                PackageInfo packageInfo = getPackageInfoFromPath(packageManager, filepath);
                if (packageInfo != null) {
                    String packageName = packageInfo.packageName;
                    // For package com.example.x, 4.4 gives data/app/com.example.x-1.apk with no
                    // directory; later versions give data/app/com.example.x-1/base.apk.
                    String fileName = AndroidVersion.ANDROID_4_4 == version ? null : packageName + "-1";
                    dispatchCopy(version, rootDirPath, filepath, "data/app", "data@app", fileName, TextUtils.isEmpty(fileName) ? packageName + "-1.apk" : "base.apk", config.isIgnoreVersion());
                } else {
                    // A user APK that cannot be parsed is skipped, and the log records whether the
                    // file exists.
                    VMOSLogger.w("prepareApp is package null, exists = " + new File(filepath).exists() + " -> " + filepath);
                }
            }
        } catch (Exception e) {
            // Any exception here, such as from the config's getters, is logged together with the
            // config.
            VMOSLogger.e("prepare app config error, " + config + ", " + e.getMessage());
        }
    }

    private static void dispatchCopy(AndroidVersion version, String rootDirPath, String filepath, String subdir, String dexPrefix, String directoryName, String filename, boolean ignoreVersion) {
        // Only ANDROID_4_4 uses the flat layout, and directoryName is dropped on that path.
        if (AndroidVersion.ANDROID_4_4 == version) {
            copyAppKitkat(rootDirPath, filepath, subdir, dexPrefix, filename, ignoreVersion);
        } else {
            copyApp(rootDirPath, filepath, subdir, dexPrefix, directoryName, filename, ignoreVersion);
        }
    }

    /**
     * Flat layout: the APK goes straight to rootDir/subdir/filename, and filename must be
     * non-empty.
     */
    private static void copyAppKitkat(String rootDirPath, String filepath, String subdir, String dexPrefix, String filename, boolean ignoreVersion) {
        File source = new File(filepath);
        try {
            long start = SystemClock.uptimeMillis();
            if (source.exists() && !TextUtils.isEmpty(filename)) {
                File targetDirectory = new File(rootDirPath, subdir);
                File targetFile = new File(targetDirectory, filename);
                if (ignoreVersion || isNewerVersion(targetFile, source)) {
                    File systemCacheDir = new File(rootDirPath, "data/dalvik-cache");
                    FileUtils.deleteQuietly(new File(systemCacheDir, dexPrefix + "@" + filename + "@classes.dex"));
                    FileUtils.deleteQuietly(targetFile);
                    FileUtils.copyFile(source, targetFile);
                    // waitFor blocks until chmod ends, so permissions are set before the success
                    // log.
                    Runtime.getRuntime().exec(new String[]{"chmod", "-R", "777", targetFile.getAbsolutePath()}).waitFor();
                    VMOSLogger.d("prepare app kitkat finished cost " + (SystemClock.uptimeMillis() - start) + "ms " + "- copy " + source.getAbsolutePath() + " to " + targetFile.getAbsolutePath());
                } else {
                    VMOSLogger.d("prepare app kitkat 无需更新预装应用");
                }
            } else {
                VMOSLogger.e("prepare app kitkat error: 文件不存在或文件名为空 -> " + source.getAbsolutePath() + ", " + filename);
            }
        } catch (Exception e) {
            VMOSLogger.e("prepare app error: " + source.getAbsolutePath(), e);
        }
    }

    /**
     * Per-app layout: rootDir/subdir/directoryName/filename. Both names must be non-empty, or the
     * copy is only logged as an error.
     */
    private static void copyApp(String rootDirPath, String filepath, String subdir, String dexPrefix, String directoryName, String filename, boolean ignoreVersion) {
        File source = new File(filepath);
        try {
            long start = SystemClock.uptimeMillis();
            if (source.exists() && !TextUtils.isEmpty(filename) && !TextUtils.isEmpty(directoryName)) {
                File targetDirectory = new File(rootDirPath, subdir);
                File targetFileDirectory = new File(targetDirectory, directoryName);
                File targetFile = new File(targetFileDirectory, filename);
                if (ignoreVersion || isNewerVersion(targetFile, source)) {
                    File systemCacheDirectory64 = new File(rootDirPath, "data/dalvik-cache/arm64");
                    File systemCacheDirectory32 = new File(rootDirPath, "data/dalvik-cache/arm");

                    String dexName = dexPrefix + "@" + directoryName + "@" + filename + "@classes.dex";
                    FileUtils.deleteQuietly(new File(systemCacheDirectory64, dexName));
                    FileUtils.deleteQuietly(new File(systemCacheDirectory32, dexName));

                    // The whole app directory is removed, not only the APK, so libraries left by
                    // the old version go too.
                    FileUtils.deleteQuietly(targetFileDirectory);
                    FileUtils.copyFile(source, targetFile);

                    // Runs after the directory was cleared, so the library folders hold only this
                    // APK's libraries.
                    unzipAndCopyLibs(source, targetFileDirectory);

                    // The chmod is recursive over the directory, so the extracted libraries get
                    // the same mode as the APK.
                    Runtime.getRuntime().exec(new String[]{"chmod", "-R", "777", targetFileDirectory.getAbsolutePath()}).waitFor();
                    VMOSLogger.d("prepare app finished cost " + (SystemClock.uptimeMillis() - start) + "ms " + "- copy " + source.getAbsolutePath() + " to " + targetFile.getAbsolutePath());
                } else {
                    VMOSLogger.d("prepare app 无需更新预装应用");
                }
            } else {
                VMOSLogger.e("prepare app error: " + "文件不存在或文件夹名/文件名为空 -> " + source.getAbsolutePath() + ", " + directoryName + ", " + filename);
            }
        } catch (Exception e) {
            VMOSLogger.e("prepare app error: " + source.getAbsolutePath(), e);
        }
    }

    /**
     * Extracts the APK into a temp folder under the app cache, named after the target directory.
     * It copies arm64-v8a libraries to lib/arm64 and armeabi-v7a ones to lib/arm; other ABIs are
     * not copied. The unzip result is only logged; a failed extraction leaves no lib folders, so
     * nothing is copied.
     */
    private static void unzipAndCopyLibs(File source, File targetFileDirectory) {
        File tmpDir = new File(VMOSAppContext.getContext().getCacheDir(), targetFileDirectory.getName());
        try {
            // Cleared first so leftovers from an earlier extraction with the same name are not
            // copied.
            FileUtils.deleteQuietly(tmpDir);
            boolean isZipSuccess = SevenZUtils.unzipArchive(VMOSAppContext.getContext(), source.getAbsolutePath(), tmpDir.getAbsolutePath());
            VMOSLogger.d("prepare system app - unzip archive %s > %s %s", source.getAbsolutePath(), tmpDir.getAbsolutePath(), isZipSuccess);

            File libArm64 = new File(tmpDir, "lib/arm64-v8a");
            File targetLibArm64Dir = new File(targetFileDirectory, "lib/arm64");
            if (libArm64.exists()) {
                copyLibraryFiles(libArm64, targetLibArm64Dir);
            }

            File libArm32 = new File(tmpDir, "lib/armeabi-v7a");
            File targetLibArm32Dir = new File(targetFileDirectory, "lib/arm");
            if (libArm32.exists()) {
                copyLibraryFiles(libArm32, targetLibArm32Dir);
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        } finally {
            // Runs on success and failure alike, so the temp folder never outlives this call.
            FileUtils.deleteQuietly(tmpDir);
        }
    }

    /**
     * Creates the target folder if needed, then copies every entry of the source folder. A null
     * listing copies nothing.
     */
    private static void copyLibraryFiles(File sourceLibArm, File targetLibArmDir) {
        if (sourceLibArm.exists()) {
            if (null != targetLibArmDir && !targetLibArmDir.exists()) {
                targetLibArmDir.mkdirs();
            }
            File[] files = sourceLibArm.listFiles();
            if (null != files) {
                for (File file : files) {
                    String filePath = file.getPath();
                    // Keeps the part after the last '/', e.g. .../lib/arm64-v8a/libfoo.so becomes
                    // libfoo.so.
                    String targetFileName = filePath.substring(filePath.lastIndexOf('/') + 1);
                    FileUtils.copyFileWithFileChannel(file, new File(targetLibArmDir, targetFileName));
                }
            }
        }
    }
}
