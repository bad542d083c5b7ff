/*
 * Shows the header, titles the page with text_about_policy and places a new ProtocolFragment in
 * fl_base.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 描述：用户协议<br>
 */
public class ProtocolActivity extends BaseActivity{
	@Override
	protected void initView() {
		setHeadVisable(true);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace, rather than add, keeps only one fragment in fl_base.
		ft.replace(R.id.fl_base, new ProtocolFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_about_policy);
	}

	@Override
	protected void initEvent() {

	}

}
