/*
 * Turns a schedule's start time, advance setting and repeat cycle into the next reminder time, and
 * registers or cancels it with AlarmManager. setAlarm gets the time from getAlarmTime and
 * getAdvanceMinutes and skips scheduling when the result is -1. cancel rebuilds an equal
 * PendingIntent so that AlarmManager can match it. Each schedule has its own alarm because the
 * intent data carries its id.
 */
package com.elvinix.tagsay.manager.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.receiver.RemindReceiver;

import java.util.Calendar;

/**
 * 日程提醒闹钟: 到点时向 RemindReceiver 发送 action 为 RemindReceiver.ACTION、
 * 数据为 tagsay://schedule/日程id 的广播, RemindReceiver 再设下一次并打开 RemindActivity。
 * <p/>
 * 提醒时间 = 日程时间(秒) - 提前量。hint_time 是 schedule_remind 的下标:
 * 0 准时, 1 提前5分钟, 2 提前15分钟, 3 提前30分钟, 4 提前1小时(5 为"自定义");
 * 自定义为 "5,单位,数量", 单位是 schedule_diy_remind 的下标: 0 分钟, 1 小时, 2 天。
 * cycle 是 schedule_cycle 的下标: 0 不重复, 1 每天, 2 工作日(按每天设, 周末由 RemindReceiver 跳过),
 * 3 每周, 4 每月。重复的日程取现在之后最近的一次; 不重复且已过时的不设闹钟。
 */
public class AlarmController {
    /**
     * Minutes for hint_time 0-4. Index 5 has no entry, so a bare "5" lands in the catch and gives
     * -1.
     */
    private static final int[] REMIND_MINUTES = new int[]{0, 5, 15, 30, 60};
    /**
     * Minutes for each custom unit: minute, hour, day.
     */
    private static final int[] DIY_UNIT_MINUTES = new int[]{1, 60, 24 * 60};

    public static void setAlarm(ScheduleEntity entity) {
        long alarmTime = getAlarmTime(entity, System.currentTimeMillis());
        if (alarmTime <= 0) {
            return;
        }
        Context context = Assistant.getInstance();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = getPendingIntent(context, entity);
        // From Android 12, setExact throws without the exact-alarm permission, so an inexact alarm
        // is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        }
    }

    public static void cancel(ScheduleEntity entity) {
        Context context = Assistant.getInstance();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getPendingIntent(context, entity));
    }

    private static PendingIntent getPendingIntent(Context context, ScheduleEntity entity) {
        Intent intent = new Intent(context, RemindReceiver.class);
        intent.setAction(RemindReceiver.ACTION);
        // The request code is 0 for all schedules, but the data uri differs per id. Each schedule
        // therefore gets a separate PendingIntent, and cancel only reaches its own.
        intent.setData(Uri.parse("tagsay://schedule/" + entity.getId()));
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 12 and later require a mutability flag on PendingIntents.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    /**
     * 现在(now, 毫秒)之后的提醒时间(毫秒), 没有则为 -1
     */
    private static long getAlarmTime(ScheduleEntity entity, long now) {
        if (entity.getTime() <= 0) {
            return -1;
        }
        long advance = getAdvanceMinutes(entity.getHint_time());
        if (advance < 0) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        // Seconds are turned into milliseconds, then the advance is subtracted. Example: time
        // 1,700,000,000 s with hint "2" gives 1,700,000,000,000 - 900,000 ms.
        calendar.setTimeInMillis(entity.getTime() * 1000 - advance * 60 * 1000);
        int field;
        int amount = 1;
        String cycle = entity.getCycle();
        if ("1".equals(cycle) || "2".equals(cycle)) {
            field = Calendar.DAY_OF_MONTH;
        } else if ("3".equals(cycle)) {
            field = Calendar.DAY_OF_MONTH;
            amount = 7;
        } else if ("4".equals(cycle)) {
            field = Calendar.MONTH;
        } else {
            // Non-repeating schedules, and unknown cycle values, keep a reminder only if it is
            // still in the future.
            return calendar.getTimeInMillis() > now ? calendar.getTimeInMillis() : -1;
        }
        Calendar first = (Calendar) calendar.clone();
        // Tries i = 1, 2, ... from the first occurrence until the result is past now. Example: a
        // daily reminder first due three days ago at 09:00, with now today at 10:00; i=3 gives
        // today 09:00, still past, and i=4 gives tomorrow 09:00.
        for (int i = 1; calendar.getTimeInMillis() <= now; i++) {
            // 从第一次起算, 每月的日期不会因为经过短月而变小
            calendar = (Calendar) first.clone();
            calendar.add(field, amount * i);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 提前的分钟数, 格式不对时为 -1
     */
    private static long getAdvanceMinutes(String hintTime) {
        try {
            if (hintTime.contains(",")) {
                String[] rs = hintTime.split(",");
                // Example: "5,1,2" is unit 1 (60 minutes) times 2, which gives 120. The long cast
                // is applied before the multiply.
                return (long) DIY_UNIT_MINUTES[Integer.parseInt(rs[1])] * Integer.parseInt(rs[2]);
            }
            return REMIND_MINUTES[Integer.parseInt(hintTime)];
        } catch (Exception e) {
            // Null, non-numeric or out-of-range parts all end up here.
            return -1;
        }
    }
}
