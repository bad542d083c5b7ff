/*
 * Hosts the verification-message step of adding a friend and places an AddFriendVerifyFragment in
 * the base container. It publishes itself in a static field so that AddFriendSortFragment can
 * finish it once the request is sent.
 */
package com.elvinix.tagsay.ui.circle;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 添加好友，填写验证信息
 */
public class AddFriendVerifyActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed does not wipe a newer instance's reference.
     */
    public static Activity addFriendVerifyActivity;

    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new AddFriendVerifyFragment());
        ft.commit();
        addFriendVerifyActivity = this;
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_friend_verify);

    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        if (addFriendVerifyActivity == this) {
            addFriendVerifyActivity = null;
        }
        super.onDestroy();
    }
}
