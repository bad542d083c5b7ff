/*
 * Receives results of schedule list, detail and delete requests; each has a success method with
 * the data and a failure method with a message, all empty by default.
 */
package com.elvinix.tagsay.manager.schedule;

import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;

import java.util.List;

/**
 * ScheduleManager 的回调, 方法都是空实现, 子类只重写需要的事件。
 */
public class ScheduleManagerCallback {
    public void onGetListSuccess(List<ScheduleEntity> list) {
    }

    public void onGetListFail(String msg) {
    }

    public void onGetDetailSuccess(ScheduleEntity entity) {
    }

    public void onGetDetailFail(String msg) {
    }

    public void onDelSuccess(ScheduleEntity entity) {
    }

    public void onDelFail(String msg) {
    }
}
