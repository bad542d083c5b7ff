/*
 * Hosts the phone-verification step: it shows the header with the phone-registration title and
 * puts a new RegistVerifyFragment into the fl_base container.
 */
package com.elvinix.tagsay.ui.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class RegistVerifyActivity  extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace swaps out any fragment already in fl_base, so only one verification fragment is
		// shown.
		ft.replace(R.id.fl_base, new RegistVerifyFragment());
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
