/*
 * Shows SortSelectFragment under a visible header with its title, and offers each back press to
 * the fragment first: when canBack() returns true the press is consumed, otherwise the normal back
 * handling runs.
 */
package com.elvinix.tagsay.ui.sort;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SortSelectActivity extends BaseActivity {

    private SortSelectFragment mSortSelectFragment;


    @Override
    protected void initView() {
        setHeadVisable(true);
        mSortSelectFragment = new SortSelectFragment();
        setInstanceFragment(mSortSelectFragment);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_sort_select);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onBackPressed() {
        if(mSortSelectFragment != null && mSortSelectFragment.canBack()){
            return;
        }else{
            super.onBackPressed();
        }

    }
}
