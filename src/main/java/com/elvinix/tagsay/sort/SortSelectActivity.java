/*
 * Hosts SortSelectFragment in the base layout's R.id.fl_base container, with the header shown and
 * the sort-select title set in initValue.
 */
package com.elvinix.tagsay.sort;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SortSelectActivity extends BaseActivity{


    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // replace removes any fragment already in the container, so only one select fragment sits
        // there.
        ft.replace(R.id.fl_base, new SortSelectFragment());
        ft.commit();

    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_sort_select);
    }

    @Override
    protected void initEvent() {

    }
}
