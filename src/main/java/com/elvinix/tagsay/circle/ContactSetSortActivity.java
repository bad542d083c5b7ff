/*
 * Hosts ContactSetSortFragment in the fl_base container with the header shown, and sets the
 * priority-level title in initValue.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * des:设置人脉优先级
 */
public class ContactSetSortActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mFragment = new ContactSetSortFragment();
        // replace removes any fragment already in fl_base before adding this one.
        ft.replace(R.id.fl_base, mFragment);
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.window_text_set_level);
    }

    @Override
    protected void initEvent() {

    }

}
