/*
 * Hosts ContactDetailOnlineFragment in the base frame, with the header shown and the title set
 * from a string resource. It wires no events of its own.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 联系人在线名片
 */
public class ContactDetailOnlineActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace puts the fragment into fl_base in place of anything already there.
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
