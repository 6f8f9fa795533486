package com.galtator.utils;

import com.galtator.core.utils.FileUtilCore;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * commons-io's FileUtils with the SDK's own file helpers: copies that don't throw, a walk that
 * skips where told to, and the channel copy / string helpers of FileUtilCore.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

    /** Decides for each file of a walk: true skips what is below it. */
    public interface OnTraverseListener {
        boolean onFile(File file);
    }

    /** Walks the tree from file, depth first, without following symbolic links. */
    public static void traverseFile(File file, OnTraverseListener listener) {
        if (listener.onFile(file) || !file.isDirectory() || Files.isSymbolicLink(file.toPath())) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                traverseFile(child, listener);
            }
        }
    }

    /** Empties the directory but for the entries that skip accepts. */
    public static void cleanDirectory(File directory, FileFilter skip) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!skip.accept(child)) {
                    deleteQuietly(child);
                }
            }
        }
    }

    /** Copies a file, or a folder with all that is in it (the kernel ROM's library folders). */
    public static void copyFile(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            copyDirectory(src, dst);
        } else {
            org.apache.commons.io.FileUtils.copyFile(src, dst);
        }
    }

    public static boolean copyFileNotThrow(File src, File dst) {
        try {
            copyFile(src, dst);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copyFileWithFileChannel(File src, File dst) {
        return FileUtilCore.copyFileWithFileChannel(src, dst);
    }

    public static String readFileString(File file) {
        return FileUtilCore.readFileString(file);
    }

    public static void replaceFileContent(File file, String match, String replace) {
        FileUtilCore.replaceFileContent(file, match, replace);
    }

    /** The file's path with its links resolved. */
    public static String getRealPath(File file) throws IOException {
        return file.getCanonicalPath();
    }
}
