/*
 * Hosts the verification-message step. It shows the header, sets the title and places
 * AddFriendVerifyFragment in the base frame. It also publishes itself through a static field so
 * the later sort step can finish it once the request succeeds.
 */
package com.elvinix.tagsay.circle;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class AddFriendVerifyActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static Activity addFriendVerifyActivity = null;
    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AddFriendVerifyFragment addFriendVerifyFragment = new AddFriendVerifyFragment();
        fragmentTransaction.replace(R.id.fl_base, addFriendVerifyFragment);
        fragmentTransaction.commit();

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
        super.onDestroy();
        // The field is cleared only if it still points to this instance, so destroying an older
        // instance does not wipe a newer one's reference.
        if (addFriendVerifyActivity == this) {
            addFriendVerifyActivity = null;
        }
    }
}
