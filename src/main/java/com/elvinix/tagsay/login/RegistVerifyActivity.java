/*
 * Hosts the phone-verification step: initView shows the header and places a new
 * RegistVerifyFragment into fl_base, and initValue sets the registration title.
 */
package com.elvinix.tagsay.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class RegistVerifyActivity extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes any fragment already in fl_base before adding the new one.
		ft.replace(R.id.fl_base,new RegistVerifyFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_title_regist_phone);
	}

	@Override
	protected void initEvent() {
	}

}
