/*
 * Ends the Activity it is registered with when a broadcast with action BROADCAST_EXIT arrives. The
 * receiving context must be an Activity; any other context is ignored.
 */
package com.elvinix.tagsay.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitBroadcast extends BroadcastReceiver{

	public static final String	BROADCAST_EXIT	= "broadcast_exit";

	@Override
	public void onReceive(Context context, Intent intent){
		if (intent.getAction().equals(BROADCAST_EXIT)) {
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		}
	}

}
