/*
 * Shows the header, titles the page with text_my_set_card and places a new SetOpenCardFragment in
 * fl_base.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 描述：设置开放名片<br>
 */
public class SetOpenCardActivity extends BaseActivity{
	@Override
	protected void initView() {
		setHeadVisable(true);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_base, new SetOpenCardFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_my_set_card);
		
	}

	@Override
	protected void initEvent() {
		
	}

}
