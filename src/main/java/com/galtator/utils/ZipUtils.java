package com.galtator.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes zip archives of files and folders, named relative to a root path. */
public class ZipUtils {

    /** Says whether a file (entry name, file) goes into the archive. */
    public interface OnZipFilter {
        boolean accept(String name, File file);
    }

    /** Asked before each entry: true stops the archive midway (and deletes it). */
    public interface OnZipCancelSignal {
        boolean isCancelled();
    }

    /** Turns written bytes into a percentage of the given total. */
    public abstract static class SimpleCompressProgressListener {
        private final long total;
        private long written;

        public SimpleCompressProgressListener(long total) {
            this.total = total;
        }

        void onWritten(long length, String name) {
            written += length;
            onProgress(total > 0 ? (int) Math.min(100, written * 100 / total) : 100, name);
        }

        public abstract void onProgress(int progress, String name);
    }

    public static void toZip(File[] files, String rootPath, File zipFile) {
        toZip(files, rootPath, zipFile, -1, null, null, null);
    }

    /** Throws UncheckedIOException when writing fails or is cancelled. */
    public static void toZip(File[] files, String rootPath, File zipFile, int level, SimpleCompressProgressListener listener,
                             OnZipFilter filter, OnZipCancelSignal cancel) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.setLevel(level);
            String root = new File(rootPath).getAbsolutePath();
            for (File file : files) {
                addEntry(out, file, root, listener, filter, cancel);
            }
        } catch (IOException e) {
            zipFile.delete();
            throw new UncheckedIOException(e);
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String root, SimpleCompressProgressListener listener,
                                 OnZipFilter filter, OnZipCancelSignal cancel) throws IOException {
        if (cancel != null && cancel.isCancelled()) {
            throw new IOException("cancelled: " + file);
        }
        String name = file.getAbsolutePath().substring(root.length()).replaceFirst("^/+", "");
        if (filter != null && !filter.accept(name, file)) {
            return;
        }
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, root, listener, filter, cancel);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            in.transferTo(out);
        }
        out.closeEntry();
        if (listener != null) {
            listener.onWritten(file.length(), name);
        }
    }
}
