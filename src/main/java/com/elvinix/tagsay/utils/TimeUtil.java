/*
 * Converts times given as numeric timestamps or date strings to milliseconds and formats them as
 * full dates, short dates, Chinese date text or relative phrases. The string formatters go through
 * toMillis, which gives -1 for input it cannot read, and they then return the input unchanged.
 * Each parse and format uses a new SimpleDateFormat with Locale.CHINA, since that class keeps
 * mutable state, and the device's default time zone.
 */
package com.elvinix.tagsay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 * <p>
 * 时间可以是秒或毫秒的时间戳（数字，小于 1e11 视为秒），也可以是 "yyyy-MM-dd HH:mm:ss" 形式的字符串。
 */
public class TimeUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 当前时间（毫秒）
     */
    public static long getNewTime() {
        return System.currentTimeMillis();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（月、日、时、分可不补零）转成 Date，格式不对返回 null
     */
    public static Date toDate(String time) {
        if (isEmpty(time)) {
            return null;
        }
        // Patterns are tried longest first; parse reads from the start and need not consume the
        // whole string, so the first pattern that fits wins.
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * 时间戳（秒或毫秒）或日期字符串转成毫秒，无法识别返回 -1
     */
    private static long toMillis(String time) {
        if (isEmpty(time)) {
            return -1;
        }
        String value = time.trim();
        // An optional minus sign followed by digits is a timestamp; anything else goes to toDate.
        // A negative timestamp comes back negative and so is treated as unreadable by the callers.
        if (value.matches("-?\\d+")) {
            return toMillis(Long.parseLong(value));
        }
        Date date = toDate(value);
        return date == null ? -1 : date.getTime();
    }

    private static long toMillis(long time) {
        // Values below 1e11 in magnitude are seconds: 1500000000 becomes 1500000000000 ms, while
        // 1500000000000 is above the bound and kept as milliseconds.
        return Math.abs(time) < 100000000000L ? time * 1000 : time;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 转成 "yyyy-MM-dd HH:mm:ss"，无法识别时原样返回
     */
    public static String toStringDate(String time) {
        long millis = toMillis(time);
        return millis < 0 ? time : format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String toStringDate(long time) {
        return format(toMillis(time), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 转成 "yyyy-MM-dd"，无法识别时原样返回
     */
    public static String toStringDateYMD(String time) {
        long millis = toMillis(time);
        return millis < 0 ? time : format(millis, "yyyy-MM-dd");
    }

    /**
     * 日程时间，如 "2017年3月5日 星期日 09:30"
     */
    public static String toDetailTime(String time) {
        long millis = toMillis(time);
        return millis < 0 ? time : format(millis, "yyyy年M月d日 EEEE HH:mm");
    }

    /**
     * 活动时间：今年的省去年份，如 "3月5日 09:30"，否则 "2016年3月5日 09:30"
     */
    public static String toFriendStringDate(long time) {
        long millis = toMillis(time);
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(millis);
        return format(millis, cal.get(Calendar.YEAR) == thisYear ? "M月d日 HH:mm" : "yyyy年M月d日 HH:mm");
    }

    /**
     * 友好时间：刚刚、N分钟前、N小时前、昨天、前天、N天前（10天内），更早或将来的显示日期；无法识别时原样返回
     */
    public static String friendlyTime(String time) {
        long millis = toMillis(time);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // More than a minute in the future shows date and minute; within a minute either way
        // counts as just now. Integer division truncates, so a diff of 150000 ms gives "2分钟前" and
        // 5400000 ms gives "1小时前".
        if (diff < -60 * 1000L) {
            return format(millis, "yyyy-MM-dd HH:mm");
        }
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Past 24 hours, calendar days decide: 30 hours back from 08:00 crosses two midnights and
        // gives 前天, not 昨天.
        int days = daysBetween(millis, now);
        if (days <= 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days <= 10) {
            return days + "天前";
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * 两个时刻相隔的日历天数
     */
    private static int daysBetween(long from, long to) {
        // Dividing by a day in double and rounding keeps days of 23 or 25 hours, as at
        // daylight-saving changes, counted as one.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000.0));
    }

    private static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
