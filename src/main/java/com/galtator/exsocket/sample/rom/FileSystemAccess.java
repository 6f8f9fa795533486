package com.galtator.exsocket.sample.rom;

import java.io.File;
import java.io.IOException;

/**
 * Path comparisons on the file system, after resolving links and dots.
 */
public class FileSystemAccess {
    public static final FileSystemAccess SYSTEM = new FileSystemAccess();

    public boolean isSamePath(String first, String second) throws IOException {
        return new File(first).getCanonicalPath().equals(new File(second).getCanonicalPath());
    }

    public boolean isSubPath(String child, String directory) throws IOException {
        return new File(child).getCanonicalPath().startsWith(new File(directory).getCanonicalPath() + File.separator);
    }
}
