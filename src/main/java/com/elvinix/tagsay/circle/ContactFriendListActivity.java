/*
 * Hosts ContactFriendListFragment in the base frame, with the header shown and a fixed title. The
 * fragment then overwrites that title with the group name from the intent.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 联系人好友列表
 */
public class ContactFriendListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment reads its group data from this activity's intent, so the caller must put
        // those extras on the intent that starts this activity.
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
