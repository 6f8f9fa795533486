/*
 * Defines the operations that each plugin kind supplies: install, uninstall, a presence check and
 * the list of paths it owns. It also holds the helpers those operations share. Installers extract
 * a plugin archive into a VM root with unzipWithProgress, in some cases after backupFiles has
 * zipped the existing files the archive would overwrite into the recovery archive from
 * getRecoveryArchive. Uninstallers remove the subclass's getProtectedPaths entries through
 * deleteFiles and may then unpack that recovery archive again. The recovery archive name is built
 * from getType, so install and uninstall of one plugin must report the same type.
 */
package com.galtator.sdk.gradleplugin;

import android.os.Handler;

import com.galtator.logger.VMOSLogger;
import com.galtator.model.AndroidVersion;
import com.galtator.sdk.PluginType;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.sdk.listeners.OnVMOSProgressListener;
import com.galtator.utils.DynamicBoolean;
import com.galtator.utils.FileUtils;
import com.galtator.utils.SevenZUtils;
import com.galtator.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract class AbstractPlugin {
    
    abstract PluginType getType();
    
    abstract boolean isInstalled(int otId);
    
    abstract boolean install(int otId, File pluginFile, OnVMOSProgressListener progressListener, Handler progressWatchDog);
    
    abstract boolean uninstall(int otId, AndroidVersion android_version, boolean shouldCreateBackup);
    
    abstract boolean uninstallFromArchive(int otId, AndroidVersion android_version, boolean shouldCreateBackup, File dir);
    
    abstract String[] getProtectedPaths(AndroidVersion android_version, boolean shouldCreateBackup);
    
    /**
     * Extracts pluginFile into installPath through SevenZUtils and returns its success flag. Each
     * progress callback is reposted to progressWatchDog, so the listener runs on that handler's
     * thread, and a fraction such as 0.37 is reported as 37. With a null listener no callback is
     * passed at all, and the handler is not touched.
     */
    protected boolean unzipWithProgress(File pluginFile, String installPath, OnVMOSProgressListener progressListener, Handler progressWatchDog) {
        DynamicBoolean isProgressWatchDogEnabled = new DynamicBoolean(true);
        // posted progress is only delivered while the flag is set
        boolean isSuccess = SevenZUtils.unzipArchiveWithProgress(VMOSAppContext.getContext(), pluginFile.getAbsolutePath(), installPath,
                progressListener == null ? null : (file, progress) -> progressWatchDog.post(() -> {
                    if (isProgressWatchDogEnabled.get()) {
                        progressListener.onProgress((int) (progress * 100));
                    }
                }));
        // The flag is set from the start, so callbacks that run on the handler during extraction
        // are delivered.
        isProgressWatchDogEnabled.set(true);
        return isSuccess;
    }
    
    /**
     * Returns <installPath>/plugin_recovery/<type>.zip, for example plugin_recovery/xposed.zip for
     * PluginType.XPOSED. The directory is created if absent, but the zip itself may not exist yet.
     */
    protected File getRecoveryArchive(String installPath) {
        File restoreDir = new File(installPath, "plugin_recovery");
        if (!restoreDir.exists()) {
            restoreDir.mkdirs();
        }
        return new File(restoreDir, getType().name().toLowerCase() + ".zip");
    }
    
    /**
     * Lists the entries of insArchive and collects those that already exist as regular files under
     * rootDir, then zips them into the recovery archive. When no entry matches, no zip is written
     * and the returned File may not exist; the result is never null.
     */
    protected File backupFiles(String rootDir, File insArchive) {
        File backupFile = getRecoveryArchive(rootDir);
        List<String> entries = SevenZUtils.getArchiveFiles(VMOSAppContext.getContext(), insArchive.getAbsolutePath());
        List<File> backupFiles = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            String entryName = entries.get(i);
            File file = new File(rootDir, entryName);
            if (file.exists() && file.isFile()) {
                VMOSLogger.d(getClass().getSimpleName() + " backup file -> " + file.getAbsolutePath());
                backupFiles.add(file);
            }
        }
        if (!backupFiles.isEmpty()) {
            ZipUtils.toZip(backupFiles.toArray(new File[0]), rootDir, backupFile);
        }
        return backupFile;
    }
    
    /**
     * Deletes each path from getProtectedPaths that exists under rootDir. A null list deletes
     * nothing, and the method returns true in every case, so callers cannot see a failed deletion
     * here.
     */
    protected boolean deleteFiles(File rootDir, AndroidVersion android_version, boolean shouldCreateBackup) {
        String[] protectedPaths = getProtectedPaths(android_version, shouldCreateBackup);
        if (protectedPaths != null) {
            for (String fileRelativePath : protectedPaths) {
                File file = new File(rootDir, fileRelativePath);
                if (file.exists()) {
                    VMOSLogger.d(getClass().getSimpleName() + " delete file -> " + file.getAbsolutePath() + " -> " + file.exists());
                    FileUtils.deleteQuietly(file);
                }
            }
        }
        return true;
    }
}
