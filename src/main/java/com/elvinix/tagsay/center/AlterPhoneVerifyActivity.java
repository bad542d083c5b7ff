/*
 * Hosts AlterPhoneVerifyFragment, where the new number and its verification code are entered, in
 * fl_base with the header shown and the renew-phone title; it registers no events.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class AlterPhoneVerifyActivity extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_base, new AlterPhoneVerifyFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_title_renew_phone);
	}

	@Override
	protected void initEvent() {

	}
}
