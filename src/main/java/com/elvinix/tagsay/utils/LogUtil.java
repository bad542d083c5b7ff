/*
 * Wrappers around android.util.Log that write only while the static DEBUG flag is true, using the
 * shared tag "tagsay" unless a tag is given.
 */
package com.elvinix.tagsay.utils;

import android.util.Log;

/**
 * 日志工具类，DEBUG 为 false 时不输出
 */
public class LogUtil {

    private static final String TAG = "tagsay";

    /**
     * 日志开关，Application 启动时打开
     */
    public static boolean DEBUG = false;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // DEBUG is read on every call, so changing it takes effect at once.
        if (DEBUG) {
            // String.valueOf turns a null msg into the text "null" instead of passing null to Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
