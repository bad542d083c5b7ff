/*
 * Shows the header with the f_test title; its fragment transaction is committed without adding or
 * replacing anything, so this class places no fragment on the screen.
 */
package com.elvinix.tagsay.my;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MyActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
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
