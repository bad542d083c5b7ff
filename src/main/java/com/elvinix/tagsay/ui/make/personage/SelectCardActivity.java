/*
 * Hosts SelectCardFragment under a visible header titled with the select-card string; callers
 * launch it with getStartIntent, and the fragment returns the chosen card as this activity's
 * result.
 */
package com.elvinix.tagsay.ui.make.personage;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SelectCardActivity extends BaseActivity {

	public static Intent getStartIntent(Context context) {
		Intent intent = new Intent(context, SelectCardActivity.class);
		return intent;
	}

	@Override
	protected void initView() {
		setInstanceFragment(SelectCardFragment.class);
	}

	@Override
	protected void initValue() {
		setHeadVisable(true);
		setTitle(R.string.text_select_card);
	}

	@Override
	protected void initEvent() {

	}

}
