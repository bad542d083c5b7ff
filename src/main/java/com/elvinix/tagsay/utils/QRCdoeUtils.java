/*
 * Encodes text as a QR code with zxing, using UTF-8, error correction level H and a one-module
 * margin, and turns the module matrix into a black-and-white ARGB bitmap. createQRImage builds on
 * getQrCode: it can scale a logo into the centre square, writes the bitmap to a PNG file, and
 * recycles the bitmap in every case after the attempt.
 */
package com.elvinix.tagsay.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class QRCdoeUtils {

    /**
     * 生成二维码图片；内容为空或编码失败返回 null
     */
    public static Bitmap getQrCode(String content, int width, int height) {
        // Empty content or a non-positive size returns null before zxing is called.
        if (StringUtil.isEmptyOrNull(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 高容错，中间盖上 LOGO 后仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of one module keeps a thin white border, not the wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major fill. With width 200, the module at x=3, y=2 goes to index 2*200+3 = 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 生成二维码并存成 PNG 文件，logo 不为空时画在中间（边长为二维码的五分之一）
     *
     * @return 文件写入成功返回 true
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        Bitmap bitmap = getQrCode(content, width, height);
        if (bitmap == null || filePath == null) {
            return false;
        }
        if (logo != null) {
            // The logo square is a fifth of the shorter side, centred. For 300x400 that gives side
            // 60, left 120 and top 170.
            int side = Math.min(width, height) / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            // A null source rect scales the whole logo into the square, whatever the logo's own
            // size.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            // Missing parent directories are created before the file is opened.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recycled whether or not the write worked, so the returned boolean and the file are
            // the only results.
            bitmap.recycle();
        }
    }
}
