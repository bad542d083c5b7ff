/*
 * Small file helpers built on java.io.File: an existence check, extension parsing, a path under
 * external storage, and recursive walks that empty or measure a directory tree.
 */
package com.elvinix.tagsay.utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtil {

    public static boolean isExists(String path) {
        // Null or empty paths are rejected before a File is built.
        return !StringUtil.isEmptyOrNull(path) && new File(path).exists();
    }

    /**
     * 扩展名（小写，不带点），如 "a/b.PDF" 得 "pdf"；没有扩展名返回 ""
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The last dot counts, so "a.tar.gz" gives "gz", "notes." gives "" and ".bashrc" gives
        // "bashrc".
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * 在SD卡的 dir 目录下（没有则创建）取名为 name 的文件路径
     */
    public static String createFile(String dir, String name) {
        // Only the folder is created, so the returned path may name a file that does not exist
        // yet.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name).getAbsolutePath();
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    public static void delDir(String path) {
        if (StringUtil.isEmptyOrNull(path)) {
            return;
        }
        File[] children = new File(path).listFiles();
        // listFiles returns null for a path that is not a readable directory, which ends the call
        // quietly.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subfolder's children are deleted first, because File.delete fails on a folder
                // that is not empty.
                delDir(child.getPath());
            }
            child.delete();
        }
    }

    /**
     * 文件或目录的总大小，格式如 "0B"、"12.5KB"、"3.2MB"、"1.1GB"
     */
    public static String getCacheSize(File file) {
        return formatSize(getSize(file));
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        // Each unit is 1024 of the one below. 1023 gives "1023B", 1536 gives "1.5KB", and 2048
        // gives "2KB" because "0.#" drops a zero decimal.
        if (size < 1024) {
            return size + "B";
        }
        DecimalFormat df = new DecimalFormat("0.#");
        double kb = size / 1024.0;
        if (kb < 1024) {
            return df.format(kb) + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return df.format(mb) + "MB";
        }
        return df.format(mb / 1024) + "GB";
    }
}
