/*
 * Shows the search screen by hiding the base header, placing a SearchNativeResultFragment2 in the
 * base container fl_base, and setting the search title. All search behaviour lives in that
 * fragment.
 */
package com.elvinix.tagsay.search;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SearchActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(false);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base,new SearchNativeResultFragment2());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_search_btn);
    }

    @Override
    protected void initEvent() {

    }
}
