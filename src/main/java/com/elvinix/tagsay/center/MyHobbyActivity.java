/*
 * Hosts MyHobbyFragment in the fl_base container, with the header shown and the my-hobby title.
 * The fragment reads its starting hobbies from this activity's intent.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 我的爱好
 */
public class MyHobbyActivity extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace puts the hobby fragment in fl_base, swapping out any fragment already held
		// there.
		ft.replace(R.id.fl_base, new MyHobbyFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_my_hobby);
	}

	@Override
	protected void initEvent() {

	}
}
