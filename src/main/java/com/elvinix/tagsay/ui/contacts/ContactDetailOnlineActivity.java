/*
 * Hosts ContactDetailOnlineFragment in the base layout's fl_base container with the header shown.
 * The title comes from text_title_myinfo, and all content logic lives in the fragment.
 */
package com.elvinix.tagsay.ui.contacts;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 联系人详情
 *
 */
public class ContactDetailOnlineActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ContactDetailOnlineFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_myinfo);
    }

    @Override
    protected void initEvent() {

    }
}
