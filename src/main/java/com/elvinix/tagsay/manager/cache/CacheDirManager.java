/*
 * Works out the paths of the app's folder tree, on external storage or in internal files, and
 * creates each folder on the way. Every path getter goes through getRootDir, so the storage choice
 * is checked again on each call. Folders are created level by level from the root down to the
 * leaf.
 */
package com.elvinix.tagsay.manager.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的文件夹:
 * <pre>
 * 根目录 Tagsay   有SD卡时在SD卡根下, 否则在应用内部的 files 下
 *   cache          磁盘缓存, "清除缓存"删除的就是它
 *     data         网页和数据缓存
 *     image        图片缓存(截图、裁剪、下载的图片)
 *   qrcode         保存的二维码图片, 清除缓存时保留
 *   crash          崩溃日志
 * </pre>
 * 返回文件夹或其中文件路径的方法都会先建好文件夹。
 */
public class CacheDirManager {
    private static final String ROOT_DIR = "Tagsay";
    private static final String CACHE_DIR = "cache";
    private static final String DATA_DIR = "data";
    private static final String IMAGE_DIR = "image";
    private static final String QRCODE_DIR = "qrcode";

    /**
     * 根目录; context 为 null 时总是取SD卡上的位置
     */
    public static File getRootDir(Context context) {
        File parent;
        // A null context gives no way to reach getFilesDir, so it forces external storage even
        // when the card is not mounted.
        if (context == null || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            parent = Environment.getExternalStorageDirectory();
        } else {
            parent = context.getFilesDir();
        }
        return mkdirs(new File(parent, ROOT_DIR));
    }

    /**
     * 磁盘缓存目录; context 为 null 时在SD卡上
     */
    public static String getDiskCacheDir(Context context) {
        return mkdirs(new File(getRootDir(context), CACHE_DIR)).getAbsolutePath();
    }

    /**
     * 数据缓存目录
     */
    public static String getCacheDir(Context context) {
        return createCacheDir(context).getAbsolutePath();
    }

    public static File createCacheDir(Context context) {
        return mkdirs(new File(getDiskCacheDir(context), DATA_DIR));
    }

    /**
     * 图片缓存目录(SD卡上)
     */
    public static String getImageCachePath() {
        // Passes null, so this path is always on external storage. With no card mounted it can
        // differ from getImageCacheFile(context, ...).
        return getImageCacheDir(null).getAbsolutePath();
    }

    /**
     * 图片缓存目录下名为 name 的文件路径
     */
    public static String getImageCacheFile(Context context, String name) {
        return createImageCacheFile(context, name).getAbsolutePath();
    }

    public static File createImageCacheFile(Context context, String name) {
        // Only the folders are created here; the file itself is not.
        return new File(getImageCacheDir(context), name);
    }

    /**
     * 拍照或裁剪输出用的新图片文件
     */
    public static File createPhotoFile(Context context) {
        // The millisecond timestamp keeps names distinct unless two photos are made within the
        // same millisecond.
        return createImageCacheFile(context, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 二维码目录下名为 name 的文件路径
     */
    public static String getQRCODEPath(Context context, String name) {
        return new File(mkdirs(new File(getRootDir(context), QRCODE_DIR)), name).getAbsolutePath();
    }

    private static File getImageCacheDir(Context context) {
        return mkdirs(new File(getDiskCacheDir(context), IMAGE_DIR));
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            // The result of mkdirs is not checked, and dir is returned either way.
            dir.mkdirs();
        }
        return dir;
    }
}
