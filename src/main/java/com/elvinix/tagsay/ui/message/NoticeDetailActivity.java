/*
 * Opens the system notice detail screen: it shows the header bar, puts a new NoticeDetailFragment
 * into the base container and sets the system notice title.
 */
package com.elvinix.tagsay.ui.message;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 系统消息详情
 */

public class NoticeDetailActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in fl_base before adding the new one.
        ft.replace(R.id.fl_base, new NoticeDetailFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_sys_notice);
    }

    @Override
    protected void initEvent() {

    }
}
