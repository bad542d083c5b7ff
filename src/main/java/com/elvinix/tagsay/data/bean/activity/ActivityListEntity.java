/*
 * Holds one list of ActivityEntity items behind a plain getter and setter; the setter stores the
 * given reference and the getter returns that same reference.
 */
package com.elvinix.tagsay.data.bean.activity;

import java.util.List;

/**
 * 活动列表，activityList 在设置前为 null
 */
public class ActivityListEntity {

    private List<ActivityEntity> activityList;

    public List<ActivityEntity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityEntity> activityList) {
        this.activityList = activityList;
    }
}
