/*
 * Finds links and e-mail addresses in text with three precompiled patterns and turns file or
 * content Uris into file paths. isUrl and isEmail must match the whole trimmed string, while
 * getUrl searches inside free text.
 */
package com.elvinix.tagsay.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 链接、邮箱、Uri 工具类
 */
public class UriUtil {

    /** 带协议的链接，如 http://、https://、weixin://，到空白、引号或非ASCII字符为止 */
    private static final Pattern URL = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://[!-~&&[^\"'<>]]+");
    /** 不带协议的网址，如 www.example.com/a */
    private static final Pattern DOMAIN = Pattern.compile(
            "(?<![\\w@.-])(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}(?::\\d+)?(?:/[!-~&&[^\"'<>]]*)?");
    private static final Pattern EMAIL = Pattern.compile(
            "[\\w.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}");

    /**
     * 整个字符串是否为带协议的链接
     */
    public static boolean isUrl(String str) {
        return str != null && URL.matcher(str.trim()).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /**
     * 从一段文字（如分享出来的 "标题 http://..."）中取出第一个链接；没有协议的网址补上 http://；没有则返回 null
     */
    public static String getUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        matcher = DOMAIN.matcher(text);
        if (matcher.find()) {
            return "http://" + matcher.group();
        }
        return null;
    }

    /**
     * file:// 或 content:// 的 Uri 转成本地文件路径，取不到返回 null
     */
    public static String getFilePathFromContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Only the DATA column is requested; no row leaves path null, and any exception, such
            // as the column being absent, is printed and also yields null. The cursor is closed in
            // finally on every path.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
