/*
 * Decodes image files at reduced size, writes bitmaps as JPEG or PNG, shrinks a JPEG to a size
 * limit and blurs a copy of a bitmap. Writing goes through write, which creates missing parent
 * folders via prepare and closes the stream once opened; save methods report IOException as false,
 * compressBmpToFile as null. fastblur drives boxBlur, which walks a row-major int pixel array
 * through index and clamp.
 */
package com.elvinix.tagsay.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的解码、压缩、保存、模糊
 */
public class BitmapUtil {

    /** 上传前压缩：最长边不超过此像素 */
    private static final int MAX_SIDE = 1280;
    /** 上传前压缩：JPEG 质量 */
    private static final int UPLOAD_QUALITY = 80;

    /**
     * 按目标宽高计算采样率后解码，图片不会比目标小一半以上；解码失败返回 null
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels. sample
        // doubles while halving again still keeps both sides at or above the target: for 4000x3000
        // and 1280x1280, 2 gives 2000x1500 but 4 would give 1000x750, so 2 is used. A zero or
        // negative target leaves sample at 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩图片到新的临时文件（最长边 1280，JPEG；带透明的存 PNG），原文件不变；失败返回 null
     */
    public static File compressBmpToFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        Bitmap bitmap = decodeFile(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only halves, so the result can still exceed 1280; scaling both sides by
        // MAX_SIDE / side in integer maths keeps the ratio, turning 2000x1500 into 1280x960.
        if (side > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                    bitmap.getHeight() * MAX_SIDE / side, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // Bitmaps with alpha are kept as PNG because JPEG has no transparency; PNG is lossless and
        // ignores the quality value.
        boolean png = bitmap.hasAlpha();
        try {
            File file = File.createTempFile("upload", png ? ".png" : ".jpg");
            write(bitmap, file, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled whether the write succeeds or fails; only the file leaves
            // this method.
            bitmap.recycle();
        }
    }

    /**
     * 原样保存（质量100），格式按扩展名：.jpg/.jpeg 存 JPEG，其余存 PNG
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, new File(path), 100);
    }

    /**
     * 按给定质量保存，格式按扩展名
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        try {
            write(bitmap, file, formatOf(file.getName()), quality);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 存成 JPEG，逐步降低质量直到不超过 maxKB（质量最低到 10）
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int maxKB) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is checked in whole KB by integer division, so 200.9 KB passes a limit of 200.
        // Quality steps 100, 90 and so on down to 10, and at 10 the data is written even if still
        // over the limit.
        while (out.size() / 1024 > maxKB && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(prepare(new File(path)));
            out.writeTo(fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(fos);
        }
    }

    /**
     * 不缩放、不降质量地保存，格式按扩展名
     */
    public static boolean saveComBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path);
    }

    /**
     * 图片占用的内存大小（KB）
     */
    public static int getBitmapSizeKB(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount() / 1024;
    }

    /**
     * 模糊：横向、纵向各做三遍半径为 radius 的均值模糊，返回新图片，原图不变
     */
    public static Bitmap fastblur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // The copy is mutable ARGB_8888 so the ints read are 32-bit ARGB and setPixels is allowed;
        // a radius below 1 returns this copy unblurred.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pixels into temp, then columns from temp back into pixels, so
        // the result ends in pixels; three box passes approximate a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一遍均值模糊：horizontal 为 true 时按行，否则按列；边缘取最近的像素
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // The running sums start over the window around index 0 with edges clamped: for radius
            // 2 the window is 5 and the first pixel counts three times, for offsets -2, -1 and 0.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // After writing position i, the pixel entering at i+radius+1 is added and the one
                // leaving at i-radius removed, so each step costs the same whatever the radius;
                // averages truncate by integer division.
                int add = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                int remove = in[index(line, clamp(i - radius, length), w, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static Bitmap.CompressFormat formatOf(String name) {
        String lower = name.toLowerCase();
        // The check ignores case, so .JPG is JPEG; every other name, .webp or no extension
        // included, gets PNG.
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
    }

    private static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        FileOutputStream fos = new FileOutputStream(prepare(file));
        try {
            bitmap.compress(format, quality, fos);
            fos.flush();
        } finally {
            close(fos);
        }
    }

    private static File prepare(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    private static void close(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
