/*
 * Turns a color string in rgb(...) or #hex form into an Android color int. It returns white for
 * empty, unrecognised or unparsable input.
 */
package com.elvinix.tagsay.utils;

import android.graphics.Color;

/**
 * 颜色工具类
 */
public class ColorUtils {

    /**
     * 获取颜色值
     */
    public static int getColor(String colors) {
        int color = Color.WHITE;
        if (StringUtil.isEmptyOrNull(colors)) {
            return color;
        }
        try {

            if (colors.toLowerCase().startsWith("rgb")) {
                // The check is case-insensitive; "rgb(", ")" and spaces are stripped, so "RGB(10,
                // 20, 30)" splits into "10", "20" and "30".
                String[] values = colors.toLowerCase().replace("rgb(", "").replace(")", "").replace(" ", "").split(",");
                if (values != null && values.length == 3) {
                    int r = Integer.parseInt(values[0]);
                    int g = Integer.parseInt(values[1]);
                    int b = Integer.parseInt(values[2]);
                    color = Color.rgb(r, g, b);
                } else if (values != null && values.length == 4) {
                    int a = Integer.parseInt(values[0]);
                    int r = Integer.parseInt(values[1]);
                    int g = Integer.parseInt(values[2]);
                    int b = Integer.parseInt(values[3]);
                    color = Color.argb(a, r, g, b);
                }
            } else if (colors.startsWith("#")) {
                if (colors.length() == 4) {
                    // The three digits are appended once more: "#abc" becomes "#abcabc" before
                    // parsing.
                    colors += colors.replace("#", "");
                    color = Color.parseColor(colors);
                } else if (colors.length() == 7) {
                    color = Color.parseColor(colors);
                } else if (colors.length() == 9) {
                    color = Color.parseColor(colors);
                }
            }
        } catch (Exception e) {
            // A number or parse error is printed and white is returned.
            e.printStackTrace();
        }
        return color;
    }
}
