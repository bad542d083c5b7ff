/*
 * Hosts ContactNewFriendFragment in the base layout's fl_base container, replacing any fragment
 * already there, with the header shown and the new-friend title set.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 联系人通知-新朋友
 *
 */
public class ContactNewFriendActivity extends BaseActivity {
	
	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment mFragment = new ContactNewFriendFragment();
		ft.replace(R.id.fl_base, mFragment);
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.t_circle_newfriend);
	}

	@Override
	protected void initEvent() {
		
	}

	
	
}
