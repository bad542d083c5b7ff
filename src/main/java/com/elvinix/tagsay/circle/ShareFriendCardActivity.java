/*
 * Hosts ShareFriendCardFragment in fl_base with the header shown and the share title set. The
 * fragment reads the cards and profile values from this activity's intent.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ShareFriendCardActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace leaves only the share fragment in the container.
        ft.replace(R.id.fl_base, new ShareFriendCardFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.f_share);
    }

    @Override
    protected void initEvent() {

    }
}
