/*
 * Hosts InviteContactFragment in the fl_base container with the header shown, and sets the
 * invite-contact title in initValue.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class InviteContactActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mFragment = new InviteContactFragment();
        // replace removes any fragment already in fl_base before adding this one.
        ft.replace(R.id.fl_base, mFragment);
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_invite_contact);
    }

    @Override
    protected void initEvent() {

    }

}
