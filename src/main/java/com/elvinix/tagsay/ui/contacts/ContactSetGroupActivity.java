/*
 * Hosts ContactSetGroupFragment as the only content of the fl_base container, with the header bar
 * shown and the group-selection title set in initValue. The fragment reads the contact and its
 * current group from this activity's intent.
 */
package com.elvinix.tagsay.ui.contacts;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ContactSetGroupActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ContactSetGroupFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_friend_sort_sel);
    }

    @Override
    protected void initEvent() {

    }
}
