/*
 * Starts ScheduleService on every broadcast it receives, ignoring the intent's action and extras.
 */
package com.elvinix.tagsay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.service.ScheduleService;

public class LiveReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ScheduleService.class));
	}

}
