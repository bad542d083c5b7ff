package com.elvinix.tagsay.data.bean.schedule;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 日程
 */
@Table(name = "ScheduleEntity")
public class ScheduleEntity {

    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "title")
    private String title;
    @Column(name = "time")
    private long time;//秒，0 为未设置
    @Column(name = "place")
    private String place;
    @Column(name = "color")
    private String color;//如 "#F34235"
    @Column(name = "cycle")
    private String cycle;//schedule_cycle 的下标，"2" 为工作日
    @Column(name = "hint_time")
    private String hint_time;//schedule_remind 的下标
    @Column(name = "remark")
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getHint_time() {
        return hint_time;
    }

    public void setHint_time(String hint_time) {
        this.hint_time = hint_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
