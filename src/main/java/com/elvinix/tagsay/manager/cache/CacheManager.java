/*
 * Helpers for the app's on-disk cache: building file paths under the cache directory, opening a
 * size-limited DiskLruCache, reporting the cache size as a string and deleting the cache
 * directory. Every method is static, and the only thing they share is the directories that
 * CacheDirManager returns.
 */
package com.elvinix.tagsay.manager.cache;

import android.content.Context;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.utils.FileUtil;
import com.elvinix.tagsay.utils.Tool;

import java.io.File;
import java.io.IOException;

/**
 * 缓存管理器
 */
public class CacheManager {
    // 最大缓存空间
    private static final long MAX_SIZE = 1024 * 1024 * 100;

    /**
     * 创建目录下面的缓存文件
     */
    public static File createTempFile(Context context, String key) {
        // This only builds the path; constructing a File object creates nothing on disk.
        File tmpFile = new File(CacheDirManager.getCacheDir(context) + File.separator + key);
        return tmpFile;
    }

    /**
     * 打开缓存目录
     */
    private static DiskLruCache openDiskCache() {
        DiskLruCache diskLruCache = null;
        File cacheDir = CacheDirManager.createCacheDir(Assistant.getInstance());
        // The value from Tool.getVersionName is passed to DiskLruCache.open as the cache version.
        int version = Tool.getVersionName(Assistant.getInstance());
        try {
            diskLruCache = DiskLruCache.open(cacheDir, version, MAX_SIZE);
        } catch (IOException e) {
            // If opening fails, the exception is printed and null is returned, so callers must
            // check for null.
            e.printStackTrace();
        }

        return diskLruCache;
    }

    public static String getCacheSize(Context context) {
        String size = "";
        try {
            // Returns an empty string if measuring the directory throws.
            size = FileUtil.getCacheSize(new File(CacheDirManager.getDiskCacheDir(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static void clearCache(Context context) {
        FileUtil.delDir(CacheDirManager.getDiskCacheDir(context));
    }

}
