/*
 * Hosts ContactPersonInfoFragment in the base layout's fl_base container, replacing any fragment
 * already there, with the header shown and the my-info title set.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 联系人--用户信息编辑
 *
 */
public class ContactPersonInfoActivity extends BaseActivity {
	
	
	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment mFragment = new ContactPersonInfoFragment();
		ft.replace(R.id.fl_base, mFragment);
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_title_myinfo);
	}

	@Override
	protected void initEvent() {
		
	}

	
	
}
