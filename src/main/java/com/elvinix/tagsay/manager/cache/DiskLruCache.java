/*
 * Trims a cache folder by file age and empties it when the stored app version changes. open
 * creates the folder and compares the journal's version with appVersion. On a mismatch it clears
 * everything and rewrites the journal, then it runs one trimToSize pass. No cache entries are read
 * or written through this class; it only applies the version and size rules once per open.
 */
package com.elvinix.tagsay.manager.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 以文件夹为单位的磁盘LRU缓存。打开时:
 * 版本号与上次不同则清空缓存(旧版本的缓存格式可能不兼容);
 * 总大小超过 maxSize 时, 从最久未修改的文件开始删除, 直到不超过 maxSize。
 * 版本号记在文件夹下的 journal 文件里。
 */
public final class DiskLruCache {
    static final String JOURNAL_FILE = "journal";

    private final File directory;
    private final long maxSize;

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, long maxSize) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File journal = new File(directory, JOURNAL_FILE);
        // readVersion returns -1 for a missing, unreadable or non-numeric journal, so a new folder
        // is cleared and stamped. Only an appVersion of -1 would match that value.
        if (readVersion(journal) != appVersion) {
            // This removes the old journal too; the lines below write it again.
            deleteContents(directory);
            FileOutputStream out = new FileOutputStream(journal);
            try {
                out.write(String.valueOf(appVersion).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        DiskLruCache cache = new DiskLruCache(directory, maxSize);
        cache.trimToSize();
        return cache;
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            // Only top-level entries are summed. The journal's length counts toward size, and a
            // subfolder's length() is not the size of its contents.
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Oldest modification time first, so the files written longest ago are removed
                // first.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxSize) {
                break;
            }
            long length = f.length();
            // The journal and folders are skipped, and size drops only when a delete succeeds.
            // Example: maxSize 10 and files of 6, 5 and 4 (oldest first) total 15; deleting the 6
            // leaves 9, and the loop stops.
            if (!JOURNAL_FILE.equals(f.getName()) && f.isFile() && f.delete()) {
                size -= length;
            }
        }
    }

    private static int readVersion(File journal) {
        if (!journal.exists()) {
            return -1;
        }
        try {
            FileInputStream in = new FileInputStream(journal);
            try {
                // The journal holds only the version digits, so a single read of its full length
                // is enough.
                byte[] buf = new byte[(int) journal.length()];
                int n = in.read(buf);
                return Integer.parseInt(new String(buf, 0, Math.max(n, 0), "UTF-8").trim());
            } finally {
                in.close();
            }
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Empties a subfolder first so that deleting the folder itself can succeed.
                deleteContents(f);
            }
            f.delete();
        }
    }
}
