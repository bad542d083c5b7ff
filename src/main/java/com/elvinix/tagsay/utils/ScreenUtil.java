/*
 * Reads display metrics from the Context's resources to convert dp to pixels and to get the screen
 * width and height in pixels.
 */
package com.elvinix.tagsay.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. With density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
