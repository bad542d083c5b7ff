/*
 * Handles a schedule reminder broadcast. It starts ScheduleService, reads the schedule id from the
 * intent's data path, loads that schedule and sets its alarm again. It then opens RemindActivity,
 * except on Saturday or Sunday for a schedule whose cycle is "2".
 */
package com.elvinix.tagsay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.schedule.AlarmController;
import com.elvinix.tagsay.service.ScheduleService;
import com.elvinix.tagsay.ui.schedule.RemindActivity;

import java.util.Calendar;
import java.util.List;

public class RemindReceiver extends BroadcastReceiver {
	public static final String ACTION = "tagsay.schedule";


	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ScheduleService.class));
		// The id is the encoded path with every slash removed; for example, path "/42" gives "42".
		// getData() must be non-null here, since it is dereferenced.
		String id = intent.getData().getEncodedPath().replace("/", "");

		List<ScheduleEntity> entitys = (List<ScheduleEntity>) DbUtils.getInstance().findListWhere(ScheduleEntity.class, "id", "in", id);
		if (entitys == null || entitys.size() == 0) {
			return;
		}
		ScheduleEntity entity = entitys.get(0);
		// The alarm is set again before the weekend check, so a reminder skipped on a weekend
		// still schedules its next occurrence.
		AlarmController.setAlarm(entity);
		Log.d("RemindReceiver", "id:" + id + ", title:" + entity.getTitle());

		// 周期为"2"时周末不提醒
		if ("2".equals(entity.getCycle())) {
			int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			if (week == Calendar.SATURDAY || week == Calendar.SUNDAY)
				return;
		}

		RemindActivity.startActivity(Assistant.getInstance(), id);
	}

}
