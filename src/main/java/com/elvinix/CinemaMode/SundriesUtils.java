/*
 * Turns episode strings into integer text and ints, falling back to 0 when no leading integer can
 * be found. stringToInt parses the text that getIntString produces.
 */
package com.elvinix.CinemaMode;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Desc:其他杂项
 */
public class SundriesUtils {

    static final String STR_ZERO = "0";
    static final String REGULAR_INTEGER = "^-?\\d+$";
    static final String F_SINGLE_QUOTES = "'";
    static final String F_DECIMAL_SEPARATOR = ".";

    /**
     * 将剧集字符串转int 类型
     * 找不到的默认为0
     *
     * @param strType 字符串
     * @return 整数字符串
     */
    public static String getIntString(String strType) {
        if (TextUtils.isEmpty(strType)) {
            strType = STR_ZERO;
        } else {
            // Quotes are removed first; a value that is still not an integer keeps only the text
            // before its first dot. For example '12' gives 12, 12.5 gives 12, .5 leaves an empty
            // string and so gives 0, and abc gives 0.
            strType = strType.replace(F_SINGLE_QUOTES, "");
            if (!strType.matches(REGULAR_INTEGER)) {
                strType = getSubstringString(strType, F_SINGLE_QUOTES);
                strType = getSubstringString(strType, F_DECIMAL_SEPARATOR);
                if (TextUtils.isEmpty(strType) || !strType.matches(REGULAR_INTEGER)) {
                    strType = STR_ZERO;
                }
            }
        }
        return strType;
    }

    /**
     * strType 字符串中所包含s1前面的字符串
     *
     * @param strType 字符串
     * @param s1      匹配字符串
     * @return 包含字符串s1前面的字符串
     */
    @NonNull
    private static String getSubstringString(String strType, String s1) {
        if (strType.indexOf(s1) > -1) {
            // Returns strType unchanged when s1 is absent.
            strType = strType.substring(0, strType.indexOf(s1));
        }
        return strType;
    }

    public static int  stringToInt(String strType) {
        // Digits beyond int range still pass the integer pattern; such values yield 0.
        try {
            return Integer.parseInt(getIntString(strType));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


}
