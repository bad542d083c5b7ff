/*
 * Turns loosely formatted text into an integer. getIntString strips single quotes, and when the
 * rest is not a plain signed integer it keeps only the part before the first dot, falling back to
 * "0". stringToInt parses that result.
 */
package com.elvinix.tagsay.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class SundriesUtils {

    static final String F_DECIMAL_SEPARATOR = ".";
    static final String F_SINGLE_QUOTES = "'";
    /**
     * Allows an optional leading minus followed by one or more digits and nothing else, so "-12"
     * matches while "+12" and "1 2" do not.
     */
    static final String REGULAR_INTEGER = "^-?\\d+$";
    static final String STR_ZERO = "0";

    public static String getIntString(String intMsg) {
        if (TextUtils.isEmpty(intMsg)) {
            return STR_ZERO;
        }
        String newMsg = intMsg.replace(F_SINGLE_QUOTES, "");
        // 整型正则
        if (!newMsg.matches(REGULAR_INTEGER)) {
            // 截取单引号内容
            newMsg = getSubstringString(newMsg, F_SINGLE_QUOTES);
            // Cuts the text at the first dot, so "12.5" gives "12". "-.5" gives "-", which fails
            // the recheck below and yields "0".
            newMsg = getSubstringString(newMsg, F_DECIMAL_SEPARATOR);
            if (TextUtils.isEmpty(newMsg)) {
                return STR_ZERO;
            }
            if (!newMsg.matches(REGULAR_INTEGER)) {
                return STR_ZERO;
            }
        }
        return newMsg;
    }

    @NonNull
    private static String getSubstringString(String newMsg, String key) {
        int index = newMsg.indexOf(key);
        if (index > -1) {
            newMsg = newMsg.substring(0, newMsg.indexOf(key));
        }
        return newMsg;
    }

    /**
     * Digit strings outside the int range still match the pattern; such values yield 0.
     */
    public static int stringToInt(String intMsg) {
        String intString = getIntString(intMsg);
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
