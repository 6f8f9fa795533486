/*
 * Installs and removes the Xposed framework in a VM root. install first zips every existing file
 * the plugin archive would overwrite into the type's recovery archive, then extracts the plugin
 * and recursively opens permissions on system. uninstall prefers a per-VM file list stored in the
 * "plugin" shared preferences. Without one, it deletes the version-specific path list, unpacks the
 * recovery archive back over the root, and deletes the archive after success. EdXposedPlugin
 * reuses these steps with its own type and paths.
 */
package com.galtator.sdk.gradleplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.galtator.env.VMOSEnvironment;
import com.galtator.logger.VMOSLogger;
import com.galtator.model.AndroidVersion;
import com.galtator.sdk.PluginType;
import com.galtator.sdk.VMOSAppContext;
import com.galtator.sdk.listeners.OnVMOSProgressListener;
import com.galtator.utils.FileUtils;
import com.galtator.utils.SevenZUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class XposedPlugin extends AbstractPlugin {
    /**
     * Private "plugin" preferences holding per-VM file lists under keys such as
     * plugin_files_xposed_<formatted otId>; uninstall checks them, and restoreFromPrefs removes
     * the key after a full restore.
     */
    private final SharedPreferences prefs;

    /**
     * Chosen for Android 5.1 when shouldCreateBackup is true; unlike pathsForAndroid5_1 it has no
     * lib64 entry, so that library is left in place.
     */
    private final String[] pathsForAndroid5_1Full = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/xposed.prop",
            "/system/lib/libxposed_art.so",
    };

    private final String[] pathsForAndroid5_1 = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/xposed.prop",
            "/system/lib/libxposed_art.so",
            "/system/lib64/libxposed_art.so",
    };

    /**
     * Chosen for Android 7.1 without backup; it lacks the lib64 entry that pathsForAndroid7_1Full
     * has.
     */
    private final String[] pathsForAndroid7_1 = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/xposed.prop",
            "/system/lib/libxposed_art.so",
    };

    private final String[] pathsForAndroid7_1Full = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/lib/libxposed_art.so",
            "/system/lib64/libxposed_art.so",
            "/system/xposed.prop",
    };

    /**
     * Returned for Android 9.0 whatever shouldCreateBackup is; same entries as
     * pathsForAndroid7_1Full.
     */
    private final String[] pathsForAndroid9_0 = {
            "/data/data/de.robv.android.xposed.installer",
            "/system/app/XposedInstaller_3.1.5",
            "/system/framework/XposedBridge.jar",
            "/system/lib/libxposed_art.so",
            "/system/lib64/libxposed_art.so",
            "/system/xposed.prop",
    };

    /**
     * VMOSAppContext.getContext() must already return a context here, since the preferences are
     * opened at construction.
     */
    public XposedPlugin() {
        super();
        this.prefs = VMOSAppContext.getContext().getSharedPreferences("plugin", Context.MODE_PRIVATE);
    }

    @Override
    PluginType getType() {
        return PluginType.XPOSED;
    }

    @Override
    boolean isInstalled(int otId) {
        // Presence is judged only by the installer app directory.
        return new File(VMOSEnvironment.getVmRootDir(otId), "/system/app/XposedInstaller_3.1.5").exists();
    }

    @Override
    boolean install(int otId, File pluginFile, OnVMOSProgressListener progressListener, Handler progressWatchDog) {
        try {
            if (pluginFile.exists()) {
                String installPath = VMOSEnvironment.getVmRootDir(otId).getAbsolutePath();
                // The backup must come before extraction so the overwritten originals can be
                // restored on uninstall. backupFiles never returns null, so install goes on only
                // when the recovery zip exists. If no existing file matched an archive entry and
                // no zip remains from an earlier run, install logs a warning and returns false.
                File recoveryFile = backupFiles(installPath, pluginFile);
                if (recoveryFile == null || recoveryFile.exists()) {
                    boolean install = unzipWithProgress(pluginFile, installPath, progressListener, progressWatchDog);
                    if (install) {
                        // The chmod exit code is not checked; the result depends only on
                        // extraction.
                        String chModCmd = "chmod 777 -R " + new File(installPath, "system").getAbsolutePath();
                        Runtime.getRuntime().exec(chModCmd).waitFor();
                    }
                    return install;
                } else {
                    VMOSLogger.w(getClass().getSimpleName() + " 安装插件失败，备份还原文件失败 " + recoveryFile.getAbsolutePath());
                }

            } else {
                VMOSLogger.w(getClass().getSimpleName() + " 安装插件失败，文件不存在 " + pluginFile.getAbsolutePath());
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
        return false;
    }

    /**
     * Builds <files dir>/backup_for_plugin/restore_files_for_<type>_<formatted otId> and creates
     * the parent; only restoreFromPrefs uses it.
     */
    private File getBackupDir(int otId, PluginType pluginType) {
        String backupDirName = String.format("restore_files_for_%s_%s", pluginType.name().toLowerCase(), VMOSEnvironment.formatOtId(otId));
        File restoreDir = new File(VMOSEnvironment.getFilesDir(), "backup_for_plugin");
        if (!restoreDir.exists()) {
            restoreDir.mkdirs();
        }
        return new File(restoreDir, backupDirName);
    }

    @Deprecated
    boolean restoreFromPrefs(int otId, PluginType pluginType, String key) {
        JSONArray installFilesPath = null;
        try {
            // If the stored value cannot be parsed, the exception is swallowed and the array stays
            // null, so the method returns false without touching files.
            installFilesPath = new JSONArray(prefs.getString(key, null));
        } catch (Exception e) {
        }
        try {
            // An empty or unparsable list returns false and leaves the key, so a later uninstall
            // takes this branch again.
            if (null != installFilesPath && installFilesPath.length() > 0) {
                File rootDir = VMOSEnvironment.getVmRootDir(otId);
                File backupDir = getBackupDir(otId, pluginType);
                List<File> foldersToBeDelete = new ArrayList<>();
                for (int index = 0; index < installFilesPath.length(); index++) {
                    String fileRelativePath = installFilesPath.optString(index);
                    File file = new File(rootDir, fileRelativePath);
                    if (file.exists()) {
                        if (file.isFile()) {
                            File restoreFile = new File(backupDir, fileRelativePath);
                            if (restoreFile.exists()) {
                                try {
                                    FileUtils.copyFile(restoreFile, file);
                                    VMOSLogger.d("uninstall %s - restore file: %s", pluginType.pluginName, file.getAbsolutePath());
                                } catch (IOException e) {
                                    VMOSLogger.e(e);
                                    return false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                file.delete();
                                VMOSLogger.d("uninstall %s - delete file: %s", pluginType.pluginName, file.getAbsolutePath());
                            }
                        } else {
                            foldersToBeDelete.add(file);
                        }
                    }
                }
                // A folder that still holds anything, such as files the plugin did not list, is
                // kept.
                for (File folder : foldersToBeDelete) {
                    String[] subs = folder.list();
                    if (subs == null || subs.length <= 0) {
                        folder.delete();
                        VMOSLogger.d("uninstall %s - delete directory: %s", pluginType.pluginName, folder.getAbsolutePath());
                    }
                }
                FileUtils.deleteQuietly(backupDir);
                VMOSLogger.d("uninstall %s - delete backup directory: %s", pluginType.pluginName, backupDir.getAbsolutePath());
                prefs.edit().remove(key).apply();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean uninstall(int otId, AndroidVersion androidVersion, boolean shouldCreateBackup) {
        // When a record exists, its result is returned and the archive path below is not tried.
        String key = String.format("plugin_files_%s_%s", PluginType.XPOSED.name().toLowerCase(), VMOSEnvironment.formatOtId(otId));
        if (prefs.contains(key)) {
            // 偏好设置中存有文件记录时，按记录还原
            return restoreFromPrefs(otId, PluginType.XPOSED, key);
        }
        // The zip is deleted only after a successful restore, so a failed run can be retried with
        // it.
        File recoveryFile = getRecoveryArchive(VMOSEnvironment.getVmRootDir(otId).getAbsolutePath());
        boolean isSuccess = uninstallFromArchive(otId, androidVersion, shouldCreateBackup, recoveryFile);
        if (isSuccess && recoveryFile.exists()) {
            recoveryFile.delete();
        }
        return isSuccess;
    }

    @Override
    public boolean uninstallFromArchive(int otId, AndroidVersion androidVersion, boolean shouldCreateBackup, File archive) {
        try {
            if (archive.exists()) {
                File rootDir = VMOSEnvironment.getVmRootDir(otId);
                boolean result = deleteFiles(rootDir, androidVersion, shouldCreateBackup);
                if (result) {
                    boolean restoreResult = SevenZUtils.unzipArchive(VMOSAppContext.getContext(), archive.getAbsolutePath(), rootDir.getAbsolutePath());
                    if (restoreResult) {
                        String chModCmd = "chmod 777 -R " + new File(rootDir, "system").getAbsolutePath();
                        Runtime.getRuntime().exec(chModCmd).waitFor();
                    }
                    return restoreResult;
                } else {
                    VMOSLogger.w(getClass().getSimpleName() + " 卸载插件失败，文件删除失败");
                }
            } else {
                VMOSLogger.w(getClass().getSimpleName() + " 卸载插件失败，文件不存在 " + archive.getAbsolutePath());
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
        return false;
    }

    @Override
    String[] getProtectedPaths(AndroidVersion android_version, boolean shouldCreateBackup) {
        // For example, ANDROID_7_1 with shouldCreateBackup true gives pathsForAndroid7_1Full,
        // including the lib64 library; any other version returns null.
        if (AndroidVersion.ANDROID_9_0 == android_version) {
            return pathsForAndroid9_0;
        } else if (AndroidVersion.ANDROID_7_1 == android_version) {
            return shouldCreateBackup ? pathsForAndroid7_1Full : pathsForAndroid7_1;
        } else if (AndroidVersion.ANDROID_5_1 == android_version) {
            return shouldCreateBackup ? pathsForAndroid5_1Full : pathsForAndroid5_1;
        }
        return null;
    }
}
