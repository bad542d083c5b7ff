/*
 * Host activity for the user centre: it shows the base header, replaces the fl_base container with
 * a new MycenterFragment, and sets the centre title in initValue.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MycenterActivity extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_base, new MycenterFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_title_mycenter);
	}

	@Override
	protected void initEvent() {

	}
}
