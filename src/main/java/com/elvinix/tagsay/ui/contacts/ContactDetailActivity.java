/*
 * Hosts ContactDetailFragment in the base layout's fl_base container with the header shown and the
 * contact-detail title set. The fragment does all loading, editing links and event handling.
 */
package com.elvinix.tagsay.ui.contacts;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 联系人详情
 *
 */
public class ContactDetailActivity extends BaseActivity {

    public Activity contactDetailActivity;

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ContactDetailFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_detail_contact);
    }

    @Override
    protected void initEvent() {

    }
}
