/*
 * Host of the main screen: it hides the header, installs MainFragment, starts the push SDK and
 * runs a silent version check. Back presses go to MainFragment first; if it doesn't use one, two
 * presses within 2 seconds exit and pop all activities. NotifyService is started when the UI is
 * hidden and when the activity is destroyed. After a state restore with no logged-in user, it
 * auto-logs in behind a loading dialog.
 */
package com.elvinix.tagsay.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.ease.NotifyService;
import com.elvinix.tagsay.manager.VersionManager;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;

public class MainActivity extends BaseActivity {

	private MainFragment mainFragment;

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_base2;
	}

	@Override
	protected void initView() {
		setHeadVisable(false);
		// Reuses the fragment if initView runs again on the same instance.
		if (mainFragment == null) {
			mainFragment = new MainFragment();
		}
		this.setInstanceFragment(mainFragment);
		PushManager.getInstance().initialize(this.getApplicationContext(), null);
		new VersionManager().silenceCheck(this);
	}

	@Override
	protected void initValue() {
	}

	@Override
	protected void initEvent() {

	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		if (mainFragment == null || !mainFragment.onBack()) {
			// exitTime starts at 0, so the first press always shows the toast. With a first press
			// at 10000 ms, a press at 11500 (1500 later) exits, while a press at 12500 (2500
			// later) shows the toast again and resets the clock.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
				Assistant.getInstance().getActivityManager().popAllActivity();
			}
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			// 界面隐藏时启动通知服务
			startService(new Intent(this, NotifyService.class));
		}
	}

	@Override
	protected void onDestroy() {
		startService(new Intent(this, NotifyService.class));
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// After the process is recreated the login state may be gone, so the session is restored
		// through autoLogin.
		if (!UserManger.isLogin()) { // 是否登录
			showLoading("重新登录中...");
			UserManger.getInstance().autoLogin(new UserManageCallback() {
				@Override
				public void onLoginSuccess() {
					dismissLoading();
				}

				@Override
				public void onLoginFailed(String errMsg) {
					ToastUtil.show(errMsg);
					dismissLoading();
				}
			});
		}
	}
}
