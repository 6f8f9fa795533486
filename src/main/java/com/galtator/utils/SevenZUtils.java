package com.galtator.utils;

import android.content.Context;

import com.galtator.logger.VMOSLogger;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and extracts 7z and zip archives (commons-compress, with xz for 7z's LZMA). An extraction
 * started with a tag stops midway when destroy(tag) is called.
 */
public class SevenZUtils {
    private static final byte[] SEVEN_Z_SIGNATURE = {'7', 'z', (byte) 0xBC, (byte) 0xAF, 0x27, 0x1C};
    private static final Map<String, AtomicBoolean> running = new ConcurrentHashMap<>();

    public interface OnSevenZProgressListener {
        void onProgress(String name, float per);
    }

    /** One entry's contents, handed out while the archive is read in order. */
    private interface EntryVisitor {
        void visit(ArchiveEntry entry, InputStream in) throws IOException;
    }

    public static void destroy(String tag) {
        AtomicBoolean cancelled = running.get(tag);
        if (cancelled != null) {
            cancelled.set(true);
        }
    }

    private static boolean isSevenZ(File file) throws IOException {
        byte[] head = new byte[SEVEN_Z_SIGNATURE.length];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == head.length && Arrays.equals(head, SEVEN_Z_SIGNATURE);
        }
    }

    private static void read(File archive, EntryVisitor visitor) throws IOException {
        if (isSevenZ(archive)) {
            try (SevenZFile file = SevenZFile.builder().setFile(archive).get()) {
                for (SevenZArchiveEntry entry = file.getNextEntry(); entry != null; entry = file.getNextEntry()) {
                    visitor.visit(entry, file.getInputStream(entry));
                }
            }
        } else {
            try (ZipFile file = ZipFile.builder().setFile(archive).get()) {
                for (ZipArchiveEntry entry : Collections.list(file.getEntriesInPhysicalOrder())) {
                    try (InputStream in = file.getInputStream(entry)) {
                        visitor.visit(entry, in);
                    }
                }
            }
        }
    }

    public static List<String> getArchiveFiles(Context context, String archivePath) {
        List<String> names = new ArrayList<>();
        try {
            read(new File(archivePath), (entry, in) -> {
                if (!entry.isDirectory()) {
                    names.add(entry.getName());
                }
            });
        } catch (IOException e) {
            VMOSLogger.w(e);
        }
        return names;
    }

    /** {bytes the extracted files take, bytes of the archive}; null when it can't be read. */
    public static Long[] getArchiveLengthInfo(Context context, String archivePath) {
        long[] size = {0};
        try {
            read(new File(archivePath), (entry, in) -> size[0] += Math.max(0, entry.getSize()));
            return new Long[]{size[0], new File(archivePath).length()};
        } catch (IOException e) {
            VMOSLogger.w(e);
            return null;
        }
    }

    /** One entry's text, or null when the archive has no such entry. */
    public static String readFileStringFromArchive(Context context, String archivePath, String entryName) throws IOException {
        String[] text = {null};
        read(new File(archivePath), (entry, in) -> {
            if (entry.getName().equals(entryName)) {
                text[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
        return text[0];
    }

    public static boolean unzipArchive(Context context, String archivePath, String dstPath) {
        return unzipArchiveWithProgress(context, archivePath, dstPath, null);
    }

    public static boolean unzipArchiveWithProgress(Context context, String archivePath, String dstPath, OnSevenZProgressListener listener) {
        try {
            unzipArchiveWithProgressOrThrow(context, archivePath, dstPath, listener);
            return true;
        } catch (IOException e) {
            VMOSLogger.w(e);
            return false;
        }
    }

    public static void unzipArchiveWithProgressOrThrow(Context context, String archivePath, String dstPath, OnSevenZProgressListener listener) throws IOException {
        unzipArchiveWithProgressOrThrow(context, null, archivePath, dstPath, listener);
    }

    public static void unzipArchiveWithProgressOrThrow(Context context, String tag, String archivePath, String dstPath, OnSevenZProgressListener listener) throws IOException {
        File archive = new File(archivePath);
        Long[] info = listener == null ? null : getArchiveLengthInfo(context, archivePath);
        long total = info == null ? 0 : info[0];
        long[] done = {0};
        AtomicBoolean cancelled = new AtomicBoolean();
        if (tag != null) {
            running.put(tag, cancelled);
        }
        try {
            read(archive, (entry, in) -> {
                if (cancelled.get()) {
                    throw new IOException("cancelled: " + tag);
                }
                File target = new File(dstPath, entry.getName());
                String root = new File(dstPath).getCanonicalPath();
                String path = target.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    org.apache.commons.io.FileUtils.forceMkdir(target);
                    return;
                }
                org.apache.commons.io.FileUtils.forceMkdirParent(target);
                try (OutputStream out = new java.io.FileOutputStream(target)) {
                    done[0] += in.transferTo(out);
                }
                if (listener != null) {
                    listener.onProgress(entry.getName(), total > 0 ? Math.min(1f, (float) done[0] / total) : 1f);
                }
            });
        } finally {
            if (tag != null) {
                running.remove(tag);
            }
        }
    }
}
