/*
 * Started-only service whose onStartCommand re-registers an alarm for every ScheduleEntity row;
 * onBind returns null, so clients cannot bind to it.
 */
package com.elvinix.tagsay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.schedule.AlarmController;

import java.util.List;

/**
 * 日程服务: 每次启动(开机、提醒到点等由接收器启动)都按数据库里的日程重新设好提醒闹钟,
 * 闹钟在重启或进程被杀后会丢失。被系统结束后会再次启动。
 */
public class ScheduleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reading the database and setting alarms run on a new thread, since onStartCommand runs
        // on the main thread; each start spawns its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<?> list = DbUtils.getInstance().findList(ScheduleEntity.class);
                for (Object entity : list) {
                    AlarmController.setAlarm((ScheduleEntity) entity);
                }
            }
        }).start();
        return START_STICKY;
    }
}
