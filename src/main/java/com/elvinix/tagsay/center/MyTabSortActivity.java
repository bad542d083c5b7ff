/*
 * Host activity for tab ordering: it shows the base header, replaces the fl_base container with a
 * new MyTabSortFragment, and sets the title in initValue.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MyTabSortActivity extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_base, new MyTabSortFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_title_mytab_sort);
	}

	@Override
	protected void initEvent() {

	}
}
