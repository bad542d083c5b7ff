/*
 * Hosts SortCustomSecondEditFragment in the fl_base container with the header shown, replacing
 * whatever that container held, and sets a fixed title resource; the fragment reads this
 * activity's intent extras and may set the title again.
 */
package com.elvinix.tagsay.sort.custom;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 自定义栏目 设置文章排序和展示
 */
public class SortCustomSecondEditActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new SortCustomSecondEditFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {

        setCurTitle(R.string.text_sort_custom_second_edit_title);
    }

    @Override
    protected void initEvent() {

    }
}
