/*
 * Hosts ContactFriendListFragment in the base layout's fl_base container with the header visible
 * and the friend-list title set. The fragment supplies all list content and behaviour.
 */
package com.elvinix.tagsay.ui.contacts;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 好友列表
 */
public class ContactFriendListActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ContactFriendListFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_contact_friend_list);
    }

    @Override
    protected void initEvent() {

    }
}
