/*
 * Hosts the personal certification screen: shows the header, sets the text_my_personal_certificate
 * title and replaces the fl_base container's content with a new MyApproveFragment.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 我的认证-个人认证
 */
public class MyApproveActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new MyApproveFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_my_personal_certificate);
    }

    @Override
    protected void initEvent() {

    }
}
