/*
 * Response wrapper whose ObjectBean payload is a ScheduleListEntity.
 */
package com.elvinix.tagsay.data.bean.schedule;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class ScheduleListBean extends ObjectBean<ScheduleListEntity>{
}
