/*
 * Shows a page whose body is a SortTabFragment placed in the base container, with the header shown
 * and a fixed string-resource title.
 */
package com.elvinix.tagsay.sort;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SortListActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in the base container.
        ft.replace(R.id.fl_base, new SortTabFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.f_test);
    }

    @Override
    protected void initEvent() {

    }
}
