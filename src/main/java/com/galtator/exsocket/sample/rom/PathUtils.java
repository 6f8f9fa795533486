/*
 * Static helpers for file names and paths: finding and stripping extensions, locating the last
 * separator of either style, and checking whether one path lies strictly under another through
 * FileSystemAccess.SYSTEM.
 */
package com.galtator.exsocket.sample.rom;

import java.io.File;
import java.io.IOException;

public class PathUtils {
    private static final char BACKSLASH = '\\';
    private static final char SLASH = '/';
    public static final char EXTENSION_SEPARATOR = '.';
    public static final String EXTENSION_SEPARATOR_STRING = Character.toString(EXTENSION_SEPARATOR);
    private static final char systemSeparator = File.separatorChar;
    private static char resolvedSeparator;

    static {
        if (isWindows()) {
            resolvedSeparator = SLASH;
        } else {
            resolvedSeparator = BACKSLASH;
        }
    }

    /**
     * True when the platform separator is a backslash.
     */
    static boolean isWindows() {
        return systemSeparator == BACKSLASH;
    }

    /**
     * Null gives null, a name with no extension gives "", otherwise the text after the last dot,
     * so "a/b.tar.gz" gives "gz".
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfExtension(filename);
        if (index == -1) {
            return "";
        } else {
            return filename.substring(index + 1);
        }
    }

    /**
     * The last dot counts only if no slash or backslash comes after it. "a/b.txt" gives 3, while
     * "dir.v2/readme" has its dot at 3 and a separator at 6, so it gives -1.
     */
    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        int lastSeparator = indexOfLastSeparator(filename);
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        }
        int lastUnixPos = filename.lastIndexOf(SLASH);
        int lastWindowsPos = filename.lastIndexOf(BACKSLASH);
        // Both separator styles are checked on every platform, so "a\b/c" gives 3.
        return Math.max(lastUnixPos, lastWindowsPos);
    }


    /*
    * 去掉路径的文件拓展名
    * @param path 待转换的路径
    * */
    public static String removeExtension(String path) {
        // Unlike indexOfExtension, this ignores separators, so "a.tar.gz" becomes "a.tar" and
        // "dir.v2/readme" becomes "dir". A null path throws.
        int index = path.lastIndexOf(".");
        if (index != -1) {
            path = path.substring(0, index);
        }

        return path;
    }


    /**
     * A null directory throws IllegalArgumentException. A null child or a path equal to the
     * directory gives false, so true comes only for a strict descendant as judged by isSubPath.
     */
    public static boolean directoryContains(String directory, String child) throws IOException {
        if (directory == null) {
            throw new IllegalArgumentException("Directory must not be null");
        } else if (child == null) {
            return false;
        } else if (FileSystemAccess.SYSTEM.isSamePath(directory, child)) {
            return false;
        } else {
            return FileSystemAccess.SYSTEM.isSubPath(child, directory);
        }
    }
}
