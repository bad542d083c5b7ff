/*
 * Screen that shows the header and places a ColumnFragment in fl_base. Its title comes from the
 * intent's "title" extra, or from a fixed string resource when that extra is missing or empty. The
 * fragment reads the "id" extra from this same intent.
 */
package com.elvinix.tagsay.sort;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ColumnActivity extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_base, new ColumnFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			setCurTitle(R.string.f_test);
		} else {
			setCurTitle(title);
		}
	}

	@Override
	protected void initEvent() {

	}

}
