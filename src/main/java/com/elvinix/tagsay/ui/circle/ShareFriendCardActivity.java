/*
 * Hosts the card-sharing screen: it shows the header, sets the share title and places a
 * ShareFriendCardFragment in the base container, which reads the contact id from this activity's
 * intent.
 */
package com.elvinix.tagsay.ui.circle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ShareFriendCardActivity extends BaseActivity {
	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_base, new ShareFriendCardFragment());
		ft.commit();
	}
	
	@Override
	protected void initValue() {
		setCurTitle(R.string.f_share);
	}

	@Override
	protected void initEvent() {
		
	}
}
