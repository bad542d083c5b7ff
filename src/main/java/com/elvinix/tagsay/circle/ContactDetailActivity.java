/*
 * Hosts ContactDetailFragment in the base layout's fl_base container and publishes itself in a
 * static field so another screen can finish it.
 */
package com.elvinix.tagsay.circle;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ContactDetailActivity extends BaseActivity {
    /**
     * Holds the latest instance, set in initView. ContactAddFragment finishes it after a delete,
     * and it is cleared in onDestroy.
     */
    public static Activity contactDetailActivity;

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ContactDetailFragment());
        ft.commit();
        contactDetailActivity = ContactDetailActivity.this;
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_detail_contact);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points at this instance, so destroying an older
        // screen does not drop a newer one's reference.
        if (contactDetailActivity == this) {
            contactDetailActivity = null;
        }
        super.onDestroy();
    }
}
