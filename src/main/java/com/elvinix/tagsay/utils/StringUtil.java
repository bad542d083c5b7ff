package com.elvinix.tagsay.utils;

import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 是否为null或空串；不去空格，"null" 和 " " 都不算空
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否为null、空串或 "0"（id、标志位未设置）
     */
    public static boolean isEmptyOrZero(String str) {
        return isEmptyOrNull(str) || "0".equals(str);
    }

    /**
     * 是否有任意一个为null或空串
     */
    public static boolean isHadEmptyOrNull(String... strs) {
        // A null array only comes from an explicit null argument and counts as empty; a call with
        // no arguments passes an empty array and returns false.
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (isEmptyOrNull(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否全部为null或空串
     */
    public static boolean isAllEmptyOrNull(String... strs) {
        // With no arguments the loop never runs and the result is true, the opposite of
        // isHadEmptyOrNull.
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (!isEmptyOrNull(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按顺序返回第一个非空的字符串，都为空时返回 ""
     */
    public static String getFirstNotNullStr(String... strs) {
        if (strs != null) {
            for (String str : strs) {
                if (!isEmptyOrNull(str)) {
                    return str;
                }
            }
        }
        return "";
    }

    /**
     * 输入框去掉首尾空格后的内容，为空时返回null
     */
    public static String getStringORNull(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return null;
        }
        String str = textView.getText().toString().trim();
        return str.length() == 0 ? null : str;
    }

    /**
     * 首字母大写，如 "name" 得 "Name"
     */
    public static String captureName(String name) {
        if (isEmptyOrNull(name)) {
            return name;
        }
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    /**
     * 是否全为数字（非空）
     */
    public static boolean isNum(String str) {
        // Only ASCII digits match, so "-1", "1.5" and " 12" are all false.
        return !isEmptyOrNull(str) && str.matches("[0-9]+");
    }

    /**
     * 去掉HTML标签（连同script、style的内容），返回纯文本
     */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return null;
        }
        // Script and style blocks go first so their content is dropped with them; the generic tag
        // pass below would remove only the tags and leave the code as text.
        String text = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
        text = text.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
        text = text.replaceAll("(?s)<[^>]+>", "");
        // &amp; is decoded last so "&amp;lt;" ends as "&lt;" rather than "<".
        text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
        return text.trim();
    }

    /**
     * 把 \\uXXXX 形式的unicode转义还原成字符，其余内容不变
     */
    public static String unicode2UTF8(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement is needed because a decoded "$" or "\" would otherwise be read by
            // appendReplacement as a group reference or escape.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
