/*
 * Hosts NewFriendFragment inside the base activity's fl_base container, with the header shown and
 * titled with the new-friend string.
 */
package com.elvinix.tagsay.ui.contacts;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 新好友 页面
 */
public class NewFriendActivity extends BaseActivity {


    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Uses replace, so anything already in fl_base is swapped out and not stacked.
        ft.replace(R.id.fl_base, new NewFriendFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_circle_newfriend);
    }

    @Override
    protected void initEvent() {

    }
}
