/*
 * Backs up a virtual machine's root directory and its provider database rows into a zip archive,
 * and restores them from an archive. backup walks the tree with visitBackupFile. That pass
 * collects paths to leave out, counts the bytes of regular files and records symlinks. It writes
 * this with the database rows to backup_info.json, which is zipped along with the tree. restore
 * extracts the archive, then restoreMetadata reads that JSON back to update the rows and recreate
 * the links. cancelBackup and cancelRestore mark a vmid in the two cancel sets. Both operations
 * clear that mark in their finally blocks.
 */
package com.galtator.sdk;

import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.view.ViewConfiguration;

import com.strings.decoder.DecoderState;
import com.galtator.core.utils.NativeUtil;
import com.galtator.env.VMOSEnvironment;
import com.galtator.logger.VMOSLogger;
import com.galtator.provider.VmosProviderClient;
import com.galtator.sdk.listeners.OnFilenameProgressListener;
import com.galtator.utils.DynamicLong;
import com.galtator.utils.FileUtils;
import com.galtator.utils.SevenZUtils;
import com.galtator.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

class VmBackupManager {

    private static long decodeKey = 2293506840017084500L;

    /**
     * Holds the vmids with a pending cancel request. Entries are added by cancelBackup and
     * cancelRestore, and removed when the matching operation finishes, whether it succeeds or not.
     */
    private final Set<Integer> cancelledBackups = new HashSet<>();
    private final Set<Integer> cancelledRestores = new HashSet<>();

    /**
     * 备份
     */
    boolean backup(int vmid, File dstZip, final OnFilenameProgressListener listener) {
        File metaFile = null;
        try {
            VMOSLogger.d("", dstZip, Thread.currentThread().getName());
            VMOSAppContext.getContext();
            if (listener != null) {
                // Reports 0 before any work, so a listener sees a start even if the scan of the
                // tree takes a while.
                listener.onProgress(0, null);
            }

            String uuid = VmosProviderClient.getUuid(vmid);
            JSONObject meta = new JSONObject();
            meta.put("sdk_version", 1);
            JSONObject database = new JSONObject();
            int pressedStateDuration = ViewConfiguration.getPressedStateDuration();
            int tapTimeout = ViewConfiguration.getTapTimeout();
            // The two table names are decoded at run time. Each seed is a constant minus a
            // ViewConfiguration value shifted right by 16.
            String[] tableNames = new String[]{decodeString("", 3061 - (pressedStateDuration >> 16)).intern(), decodeString("", 5231 - (tapTimeout >> 16)).intern()};
            for (String key : tableNames) {
                // Each table's rows for this VM's uuid are stored under the table name, so
                // restoreMetadata can iterate the same keys.
                database.putOpt(key, VmosProviderClient.queryJson(key, "uuid = ?", new String[]{uuid}));
            }
            meta.put("database", database);
            File rootDir = VMOSEnvironment.getVmRootDir(vmid);
            // Collects the absolute paths that visitBackupFile decides to leave out; shouldInclude
            // later filters the zip by this set.
            final Set set = new HashSet<>();
            DynamicLong dynamicLong = new DynamicLong(0L);
            JSONObject symlinks = new JSONObject();
            String absolutePath = rootDir.getAbsolutePath();
            FileUtils.traverseFile(rootDir,
                    file -> visitBackupFile(set, absolutePath, rootDir, symlinks, dynamicLong, file));
            // The stored length counts only the regular files seen in the scan. It is written
            // before the metadata file exists, so that file's own size is not included.
            meta.put("length", dynamicLong.get());
            meta.put("symlink", symlinks);
            metaFile = new File(rootDir, "backup_info.json");
            FileUtils.writeStringToFile(metaFile, meta.toString());
            // The metadata file's size is added after writing, so the progress total covers the
            // regular files plus backup_info.json.
            dynamicLong.add(metaFile.length());
            File[] rootFiles = rootDir.listFiles();
            String path = rootDir.getAbsolutePath();
            ZipUtils.SimpleCompressProgressListener progressListener = null;
            if (listener != null) {
                progressListener = new ZipUtils.SimpleCompressProgressListener(dynamicLong.get()) {
                    @Override
                    public void onProgress(int progress, String name) {
                        listener.onProgress(progress, name);
                    }
                };
            }
            ZipUtils.toZip(rootFiles, path, dstZip, -1, progressListener,
                    (name, file) -> shouldInclude(set, name, file),
                    () -> isBackingUp(vmid));
            return true;
        } catch (Exception e) {
            VMOSLogger.w(e);
            return false;
        } finally {
            // Clears any cancel mark and removes the temporary metadata file, whether the backup
            // succeeded, failed or was cancelled.
            cancelledBackups.remove(vmid);
            FileUtils.deleteQuietly(metaFile);
        }
    }

    /**
     * Runs once per file during traversal and records its result in the shared set, symlink map
     * and byte counter. The boolean it returns goes back to FileUtils.traverseFile.
     */
    private static boolean visitBackupFile(Set set, String parent, File rootDir, JSONObject symlinks, DynamicLong totalLength, File current) {
        try {
            String path = current.getAbsolutePath();
            StructStat lstat = Os.lstat(path);
            if (OsConstants.S_ISLNK(lstat.st_mode)) {
                // symbolic links are left out of the archive and recorded relative to the root dir
                set.add(path);
                // For example, with parent /d/vm/1, a link /d/vm/1/a/b whose real path is
                // /d/vm/1/x/y is recorded as "/a/b" -> "/x/y". A link whose real target lies
                // outside the root is excluded from the archive but not recorded.
                String relativePath = path.replace(parent, "");
                String realPath = FileUtils.getRealPath(current);
                String rootRealPath = FileUtils.getRealPath(rootDir);
                if (realPath.startsWith(rootRealPath)) {
                    symlinks.putOpt(relativePath, realPath.replace(rootRealPath, ""));
                }
                return false;
            }
            // Unreadable files, the paths matching the pattern below, and non-regular files such
            // as sockets or devices are all left out, and they return true. Directories return
            // false without being counted.
            if (!current.canRead()) {
                set.add(path);
                return true;
            } else if (Pattern.matches("/data/myproc.*|/proc/map.*|/proc/statu.*|.*com\\.android\\.skia\\.shaders_cache$", path)) {
                set.add(path);
                return true;
            } else if (current.isDirectory()) {
                return false;
            } else if (!OsConstants.S_ISREG(lstat.st_mode)) {
                set.add(path);
                return true;
            }
            // Only regular readable files reach here, so only they add to the byte total used for
            // progress.
            totalLength.add(current.length());
            return false;
        } catch (Exception e) {
            // A failure on one entry is printed and returns false, so the scan carries on with the
            // next file.
            e.printStackTrace();
            return false;
        }
    }

    private static boolean shouldInclude(Set set, String parent, File file) {
        return !set.contains(file.getAbsolutePath());
    }

    private boolean isBackingUp(int vmid) {
        return this.cancelledBackups.contains(vmid);
    }

    /**
     * 恢复
     */
    boolean restore(int vmid, File srcZip, boolean overwriteIfExist, final OnFilenameProgressListener listener) {
        File rootDir = VMOSEnvironment.getVmRootDir(vmid);
        try {
            VMOSLogger.d("", srcZip.getAbsolutePath(), Thread.currentThread().getName());
            // Without overwriteIfExist, the restore is refused unless the engine reports status
            // code 1 for this vmid.
            if (!overwriteIfExist && 1 != VMOSEngineManager.getInstance().getVmStatusCode(vmid)) {
                throw new IOException(vmid + " 虚拟机已存在");
            }
            SevenZUtils.OnSevenZProgressListener progressListener = null;
            if (listener != null) {
                progressListener = new SevenZUtils.OnSevenZProgressListener() {
                    @Override
                    public void onProgress(String name, float per) {
                        // Converts the 0–1 fraction to a percentage, for example 0.42 becomes 42.
                        listener.onProgress((int) (per * 100.0F), name);
                    }
                };
            }
            // The task name "restore_" + vmid is the same one cancelRestore passes to
            // SevenZUtils.destroy.
            SevenZUtils.unzipArchiveWithProgressOrThrow(VMOSAppContext.getContext(), "restore_" + vmid, srcZip.getAbsolutePath(), rootDir.getAbsolutePath(), progressListener);
            // Permissions are opened recursively on the extracted tree before the metadata is read
            // from it.
            Runtime.getRuntime().exec("chmod -R 777 " + rootDir.getAbsolutePath()).waitFor();
            File metaFile = new File(rootDir, "backup_info.json");
            restoreMetadata(vmid, FileUtils.readFileToString(metaFile));
            return true;
        } catch (Exception e) {
            VMOSLogger.w(e);
            return false;
        } finally {
            // A cancelled restore deletes the partly extracted root only when overwriting was not
            // requested.
            if (!overwriteIfExist) {
                if (this.cancelledRestores.contains(vmid)) {
                    FileUtils.deleteQuietly(rootDir);
                }
            }
            this.cancelledRestores.remove(vmid);
        }
    }

    void restoreMetadata(int vmid, String board) throws Exception {
        File rootDir = VMOSEnvironment.getVmRootDir(vmid);
        JSONObject meta = new JSONObject(board);
        String uuid = VmosProviderClient.getUuid(vmid);
        JSONObject database = meta.optJSONObject("database");
        Iterator<String> keys = database.keys();
        while (keys.hasNext()) {
            String tableName = keys.next();
            String[] excludedColumns = new String[]{""};
            JSONObject data = database.getJSONObject(tableName);
            // The empty key and uuid are dropped so the update keeps the uuid this device assigns
            // to the VM, not the one from the archive.
            data.remove("");
            data.remove("uuid");
            VMOSLogger.d("update " + tableName + " json : " + VmosProviderClient.updateFromJson(data, tableName, "uuid = ?", new String[]{uuid}, excludedColumns) + ", exclude columns = " + Arrays.toString(excludedColumns));
        }
        JSONObject symlink = meta.optJSONObject("symlink");
        Iterator<String> iterator = symlink.keys();
        while (iterator.hasNext()) {
            String linkName = iterator.next();
            String targetName = symlink.optString(linkName);
            File linkFile = new File(rootDir, linkName);
            File targetFile = new File(rootDir, targetName);
            // Both the link and its target must resolve, after canonicalisation, inside the root,
            // so archive entries with ".." cannot place links elsewhere.
            if (!isInsideDir(rootDir, linkFile) || !isInsideDir(rootDir, targetFile)) {
                VMOSLogger.d("skip symbolic link " + linkName + " -> " + targetName);
                continue;
            }
            // Existing paths are kept, so extracted files are never replaced by links.
            if (!linkFile.exists()) {
                VMOSLogger.d("restore symbolic link " + linkFile.getAbsolutePath() + " -> " + targetFile.getAbsolutePath());
                NativeUtil.symlink(targetFile.getAbsolutePath(), linkFile.getAbsolutePath());
            }
        }
        // The engine client is notified only if one exists; passing false to getEngineClient means
        // this step is skipped when the client call returns null.
        VMOSEngineClient engineClient = VMOSEngineManager.getInstance().getEngineClient(vmid, false);
        if (engineClient != null) {
            engineClient.onRestored();
        }
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator stops sibling prefixes from matching. With base /r, the path
        // /r2/x fails because it does not start with "/r/".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    void cancelBackup(int vmid) {
        this.cancelledBackups.add(vmid);
    }

    void cancelRestore(int vmid) {
        this.cancelledRestores.add(vmid);
        // Also stops the running extraction, which then fails in restore, so its finally block can
        // delete the partial tree.
        SevenZUtils.destroy("restore_" + vmid);
    }

    // XOR-decodes an embedded string using the given seed and the class key
    private static String decodeString(String str, int seed) {
        char[] c;
        if (str != null) {
            c = str.toCharArray();
        } else {
            c = null;
        }
        // The seed and index live in shared static fields, so the lock keeps concurrent decodes
        // from mixing them.
        synchronized (DecoderState.lock) {
            DecoderState.seed = seed;
            char[] decoded = new char[c.length];
            DecoderState.index = 0;
            while (DecoderState.index < c.length) {
                // Each character is XORed with its index times the seed and with decodeKey, so the
                // same input and seed always give the same output.
                decoded[DecoderState.index] = (char) (int) (c[DecoderState.index] ^ DecoderState.index * DecoderState.seed ^ decodeKey);
                DecoderState.index++;
            }
            return new String(decoded);
        }
    }
}
