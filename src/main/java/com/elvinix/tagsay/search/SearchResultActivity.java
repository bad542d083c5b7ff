/*
 * Hosts SearchResultFragment in the fl_base container and titles the screen with the search-result
 * string. The header is hidden in initView and shown again in initValue.
 */
package com.elvinix.tagsay.search;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SearchResultActivity extends BaseActivity {

	

	@Override
	protected void initView() {
		setHeadVisable(false);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_base, new SearchResultFragment());
		ft.commit();

	}

	@Override
	protected void initValue() {
		setCurTitle(R.string.text_search_Result);
		setHeadVisable(true);

	}	

	@Override
	protected void initEvent() {

	}

}
