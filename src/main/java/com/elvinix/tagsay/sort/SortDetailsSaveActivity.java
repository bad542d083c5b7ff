/*
 * Screen that shows the header and places a SortDetailsSaveFragment in fl_base, under a fixed
 * title for saving an article.
 */
package com.elvinix.tagsay.sort;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SortDetailsSaveActivity extends BaseActivity {

	@Override
	protected void initView() {
		setHeadVisable(true);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_base, new SortDetailsSaveFragment());
		ft.commit();
	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_sort_save_article);
	}

	@Override
	protected void initEvent() {

	}

}
