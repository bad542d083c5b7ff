/*
 * Hosts the local file list. It picks a plain LocalDirFragment, or LocalDirSelectFragment when the
 * intent carries a non-empty toUid, and sets the title from the intent or a default string. The
 * fragment's onBack gets the first chance to handle the back key.
 */
package com.elvinix.tagsay.ui.sort.local;

import android.text.TextUtils;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.utils.StringUtil;

public class LocalDirActivity extends BaseActivity {
	LocalDirFragment mFragment;

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initView() {
		setHeadVisable(true);
		if (mFragment == null) {
			if (StringUtil.isEmptyOrNull(getIntent().getStringExtra("toUid"))) {
				mFragment = new LocalDirFragment();
			} else {
				mFragment = new LocalDirSelectFragment();
			}
		}
		setInstanceFragment(mFragment);
	}

	@Override
	protected void initValue() {
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title))
			setCurTitle(R.string.f_test);
		else
			setCurTitle(title);
	}

	@Override
	public void onBackPressed() {
		if (mFragment == null || !mFragment.onBack()) {
			super.onBackPressed();
		}
	}
}
