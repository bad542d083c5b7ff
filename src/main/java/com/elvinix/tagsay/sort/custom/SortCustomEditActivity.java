/*
 * Hosts the custom category editing screen by showing the header, placing a new
 * SortCustomEditFragment in fl_base and setting its title.
 */
package com.elvinix.tagsay.sort.custom;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 功能描述：自定义分类编辑
 */
public class SortCustomEditActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();//得到FragmentManager
        //设置事务
        FragmentTransaction ft = fm.beginTransaction();

        //创建Fragment实例
        SortCustomEditFragment fragment = new SortCustomEditFragment();

        // replace clears whatever fragment fl_base already holds, and commit only schedules the
        // change.
        ft.replace(R.id.fl_base, fragment);
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_sort_custom_edit_title);

    }

    @Override
    protected void initEvent() {

    }
}
