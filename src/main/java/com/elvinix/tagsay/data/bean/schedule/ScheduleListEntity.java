package com.elvinix.tagsay.data.bean.schedule;

import java.util.List;

/**
 * 日程列表，list 在设置前为 null
 */
public class ScheduleListEntity {

    private List<ScheduleEntity> list;

    public List<ScheduleEntity> getList() {
        return list;
    }

    public void setList(List<ScheduleEntity> list) {
        this.list = list;
    }
}
