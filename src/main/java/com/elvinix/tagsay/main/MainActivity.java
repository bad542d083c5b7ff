/*
 * Main screen host that passes MainFragment to setInstanceFragment, checks for updates through
 * UmengUpdateAgent, and starts NotifyService on certain events. A receiver for the "finish"
 * broadcast starts the service once and then unregisters itself, and onTrimMemory also starts it
 * when the UI is hidden. Exiting needs a second back press within two seconds, which finishes the
 * activity and ends the process.
 */
package com.elvinix.tagsay.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.elvinix.CinemaMode.ease.NotifyService;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.utils.LogUtil;

public class MainActivity extends BaseActivity {

	private BroadcastReceiver mFinishReceiver;
	/**
	 * Static and set in initView, so it holds the most recently created instance until that instance is destroyed.
	 */
	public static Activity mainActivity = null;
	public final String TAG_MAIN = "mian";
	private String deviceId = "";
	private long exitTime = 0;
	private Intent serviceIntent;

	public MainActivity() {
		LogUtil.i("qqq", "new MainActivity()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i("qqq", "onStart() MainActivity()");
	}

	@Override
	protected void initView() {
		mainActivity = this;
		setHeadVisable(false);
		LogUtil.i("qqq", "MainActivity initView");
		setInstanceFragment(MainFragment.class);
		UmengUpdateAgent.update(this);

	}

	@Override
	protected void initValue() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		mFinishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent intentService = new Intent(MainActivity.this, NotifyService.class);
				startService(intentService);
				// Unregistering here and nulling the field keeps onDestroy from unregistering the
				// same receiver a second time.
				MainActivity.this.unregisterReceiver(mFinishReceiver);
				mFinishReceiver = null;
			}
		};
		IntentFilter intentFilter = new IntentFilter("finish");
		MainActivity.this.registerReceiver(mFinishReceiver, intentFilter);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the toast. A second press 1500
			// ms later exits, while one 2500 ms later only shows the toast again and restarts the
			// two-second window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				if (serviceIntent != null) stopService(serviceIntent);
				finish();
				// System.exit ends the whole process, not just this activity.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mFinishReceiver != null) {
			unregisterReceiver(mFinishReceiver);
			mFinishReceiver = null;
		}
		if (mainActivity == this) mainActivity = null;
		super.onDestroy();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtil.i("qqqim", "level: " + level);
		// TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI has left the screen, so the
		// service is started as the app goes to the background.
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			LogUtil.i("qqqim", "TRIM_MEMORY_UI_HIDDEN");
			startService(new Intent(this, NotifyService.class));
		}
	}
}
