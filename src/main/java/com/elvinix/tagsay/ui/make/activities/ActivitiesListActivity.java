/*
 * Hosts ActivitiesListFragment as the screen's only content, passing its class to
 * setInstanceFragment; the other hooks do nothing.
 */
package com.elvinix.tagsay.ui.make.activities;

import com.elvinix.tagsay.base.BaseActivity;

public class ActivitiesListActivity extends BaseActivity {


	@Override
	protected void initView() {
		setInstanceFragment(ActivitiesListFragment.class);
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initEvent() {

	}
}
