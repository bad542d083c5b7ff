/*
 * Validates mainland identity numbers with checks run in order. The format decides where the birth
 * date sits, the first two digits must be a listed province, and isValidDate must accept the date.
 * Only 18-digit numbers then face the check digit.
 */
package com.elvinix.tagsay.utils;

import java.util.Calendar;

/**
 * 居民身份证号码校验（GB 11643）
 */
public class IDCardUtil {

    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** 省级行政区代码 */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * 是否为有效身份证号：18位（末位校验码，可为X/x）或15位老号码，省份代码、出生日期都要有效
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and uppercasing let a lowercase x check digit and surrounding spaces pass.
        String id = idCard.trim().toUpperCase();
        String birthday;
        if (id.matches("\\d{17}[0-9X]")) {
            birthday = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            // 15-digit numbers carry a two-digit year, which is read as 19xx.
            birthday = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        // Commas wrap each code so that only whole codes match. Prefix 11 is searched as ",11,"
        // and cannot match inside another entry.
        if (!PROVINCES.contains("," + id.substring(0, 2) + ",") || !isValidDate(birthday)) {
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Example: a weighted sum of 200 leaves 200 % 11 = 2, so the last character must be
            // 'X'.
            return id.charAt(17) == CHECK_CODES[sum % 11];
        }
        return true;
    }

    /**
     * yyyyMMdd 是否为1900年以后、不晚于今天的真实日期
     */
    private static boolean isValidDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        // clear zeroes the time fields, so a birth date of today sits at midnight and is not after
        // now.
        cal.clear();
        cal.set(year, month - 1, 1);
        // getActualMaximum knows leap years, so 20000229 passes while 19000229 fails.
        if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        cal.set(Calendar.DAY_OF_MONTH, day);
        return !cal.after(Calendar.getInstance());
    }
}
