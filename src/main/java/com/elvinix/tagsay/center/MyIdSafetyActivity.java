/*
 * Hosts MyIdSafetyFragment in the fl_base container, with the header shown and the
 * account-and-security title set in initValue.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 用户账号与安全
 *
 */
public class MyIdSafetyActivity extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment is created fresh each time initView runs and replaces whatever fl_base
		// held.
		ft.replace(R.id.fl_base, new MyIdSafetyFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_title_id_safety);
	}

	@Override
	protected void initEvent() {

	}
}
