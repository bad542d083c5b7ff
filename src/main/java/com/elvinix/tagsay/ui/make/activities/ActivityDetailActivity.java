/*
 * Keeps its one ActivityDetailFragment in a field so a back press first steps back through the
 * page history and closes the screen only when no history remains.
 */
package com.elvinix.tagsay.ui.make.activities;

import com.elvinix.tagsay.base.BaseActivity;

public class ActivityDetailActivity extends BaseActivity {

    private ActivityDetailFragment fragment = new ActivityDetailFragment();

    @Override
    protected void initView() {
        setInstanceFragment(fragment);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onBackPressed() {
        if (!fragment.onBack()) {
            super.onBackPressed();
        }
    }

}
