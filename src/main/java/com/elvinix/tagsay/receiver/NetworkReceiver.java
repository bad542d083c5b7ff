/*
 * Reacts to connectivity broadcasts. When a network is connected or connecting and the user had
 * logged in offline, it checks for a forced update and retries automatic login. If that login
 * fails, it sends the user back to the login screen.
 */
package com.elvinix.tagsay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.manager.VersionManager;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;

/**
 * 网络监听广播
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null) {
			return;
		}

		ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the check below then
		// does nothing.
		NetworkInfo info = connectionManager.getActiveNetworkInfo();
		// 检查网络
		if (info != null && info.isConnectedOrConnecting()) {
			// 离线登录状态下重新联网
			if (UserManger.getInstance().isOfflineLogin()) {
				new VersionManager().checkForceUpdate(Assistant.getCurrentActiviy());
				UserManger.getInstance().autoLogin(new UserManageCallback() {
					@Override
					public void onLoginSuccess() {
					}

					@Override
					public void onLoginFailed(String msg) {
						// On failure the user is logged out with false and no callback, then the
						// login screen is opened from the application context with a prompt to log
						// in again.
						UserManger.getInstance().logout(false, null);
						LoginActivity.startActivity(Assistant.getInstance(),false,"请重新登录");
					}

				});
			}
		}
	}
}
