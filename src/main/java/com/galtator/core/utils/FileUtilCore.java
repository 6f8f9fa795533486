/*
 * Static file helpers cover string reads and writes over streams, channel and buffered copies,
 * recursive delete and folder copy, a readable size formatter, and a pair of locked read and write
 * methods. fileToStringLocked and stringToFileLocked share the LOCK monitor for threads in this
 * process and take a FileChannel lock for other processes, retrying every 50 ms until the lock is
 * held. Most methods report failure by returning null or false or by printing the exception rather
 * than throwing.
 */
package com.galtator.core.utils;

import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;

public class FileUtilCore {

    /**
     * Serializes the two locked methods within the process; without it, a second FileChannel.lock
     * on the same file from this JVM would throw OverlappingFileLockException instead of waiting.
     */
    private static final Object LOCK = new Object();

    public static boolean isSymbolicLink(File f) {
        try {
            // lstat examines the link itself rather than its target; any error, including a
            // missing file, returns false.
            StructStat st = Os.lstat(f.getAbsolutePath());
            return OsConstants.S_ISLNK(st.st_mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes UTF-8; an
     * IOException returns null, and the stream is closed in every case.
     */
    public static String toString(InputStream inputStream) {
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Write errors are ignored, and the stream is closed whether or not the write succeeded.
     */
    public static void writeString(OutputStream outputStream, String content) {
        try {
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
        } catch (IOException e) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String readFileString(File file) {
        try {
            return toString(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * match is a regular expression for String.replaceAll, so replace may use $ group references.
     * An unreadable or empty file is left untouched; otherwise reopening truncates the file and
     * the whole new content is written.
     */
    public static void replaceFileContent(File file, String match, String replace) {
        String content = readFileString(file);
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll(match, replace);
            try {
                writeString(new FileOutputStream(file), content);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyFileWithFileChannel(String srcFilePath, String destFilePath) {
        return copyFileWithFileChannel(new File(srcFilePath), new File(destFilePath));
    }

    /**
     * Creates the destination's parent directories first; returns false if the source cannot be
     * opened or the destination cannot be created.
     */
    public static boolean copyFileWithFileChannel(File srcFile, File destFile) {
        destFile.getParentFile().mkdirs();
        try {
            return copyFileWithFileChannel(new FileInputStream(srcFile), new FileOutputStream(destFile));
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * Transfers inFc.size() bytes to position 0 of the output in one transferFrom call and closes
     * both streams whatever happens; only an IOException during the transfer returns false.
     */
    public static boolean copyFileWithFileChannel(FileInputStream fis, FileOutputStream fos) {
        try {
            FileChannel inFc = fis.getChannel();
            FileChannel outFc = fos.getChannel();
            outFc.transferFrom(inFc, 0, inFc.size());
        } catch (IOException e) {
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static boolean copyFile(InputStream in, FileOutputStream out) {
        try {
            // Copies in 8096-byte chunks until read returns -1, flushes, and closes both streams
            // in every case; any IOException returns false.
            byte[] buff = new byte[8096];
            int readSize = -1;
            while ((readSize = in.read(buff, 0, buff.length)) >= 0) {
                out.write(buff, 0, readSize);
            }
            out.flush();
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static String fileToStringLocked(File file) {
        RandomAccessFile rf = null;
        FileChannel fcIn = null;
        FileLock lockIn = null;
        synchronized (LOCK) {
            try {
                // "rw" is needed because lock() takes an exclusive lock, which a read-only channel
                // refuses.
                rf = new RandomAccessFile(file, "rw");
                fcIn = rf.getChannel();
                // An IOException from lock() is retried every 50 ms with no limit, so this blocks
                // until the lock is obtained.
                do {
                    try {
                        lockIn = fcIn.lock();
                    } catch (IOException e) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                } while (lockIn == null);
                // The whole file is read into a buffer of its size with one read call, so the size
                // must fit in an int.
                ByteBuffer buf = ByteBuffer.allocate((int) fcIn.size());
                int readBytes = fcIn.read(buf);
                if (readBytes == -1) {
                    return null;
                }
                return new String(buf.array(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (rf != null) {
                    try {
                        rf.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                if (lockIn != null) {
                    try {
                        lockIn.release();
                    } catch (IOException e) {
                    }
                }
            }
            return null;
        }
    }

    public static boolean stringToFileLocked(String contents, File file) {
        if (file == null) {
            return false;
        }
        FileOutputStream out = null;
        FileLock l = null;
        FileChannel channel = null;
        synchronized (LOCK) {
            try {
                file.getParentFile().mkdirs();
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Append mode keeps the open from truncating the file before the lock is held;
                // truncate(0) below empties it under the lock.
                out = new FileOutputStream(file, true);
                channel = out.getChannel();
                do {
                    try {
                        l = channel.lock();
                    } catch (IOException e) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                } while (l == null);
                // The contents replace the old data entirely, and force(true) writes both data and
                // metadata to storage before the lock is released.
                channel.truncate(0);
                channel.write(ByteBuffer.wrap(contents.getBytes(StandardCharsets.UTF_8)));
                channel.force(true);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (l != null) {
                    try {
                        l.release();
                    } catch (IOException e) {
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            return true;
        }
    }

    public static void delete(String path) {
        File file = new File(path);

        delete(file);
    }

    /**
     * Children are deleted first, so a directory is empty when its own delete runs. A symbolic
     * link to a directory is removed as a link without descending into its target, and failures
     * are ignored.
     */
    public static void delete(File file) {
        if (file.isDirectory() && !isSymbolicLink(file)) {
            File[] files = file.listFiles();

            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }

        file.delete();
    }

    /**
     * Each step divides by 1024 and truncates to one decimal with ROUND_DOWN. For example, 1536
     * gives "1.5 KB", and 1048575 gives 1023.999… truncated to "1023.9 KB". Sizes under 1024 print
     * as a double, such as "512.0 B", and anything reaching 1024 MB is shown in GB.
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return (double) size + " B";
        }

        double kiloSize = new BigDecimal(1.0d * size / 1024).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();

        if (kiloSize < 1024) {
            return kiloSize + " KB";
        }

        double megaSize = new BigDecimal(kiloSize / 1024).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();

        if (megaSize < 1024) {
            return megaSize + " MB";
        }

        double gigaSize = new BigDecimal(megaSize / 1024).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        return gigaSize + " GB";
    }

    /**
     * 复制整个文件夹的内容
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     */
    public static void copyFolder(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
            File sourceDir = new File(oldPath);
            String[] file = sourceDir.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // The separator is added only when oldPath lacks a trailing one, so both "a" and
                // "a/" resolve entries the same way.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(newPath + "/" +
                            (temp.getName()).toString());
                    // Files are copied in 5 KB chunks to a target of the same name under newPath.
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if (temp.isDirectory()) {//如果是子文件夹
                    // Subfolders recurse with the same name appended to both paths, so the tree is
                    // rebuilt level by level.
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining entries at this level; entries already copied stay
            // in place.
            e.printStackTrace();
        }
    }

}
