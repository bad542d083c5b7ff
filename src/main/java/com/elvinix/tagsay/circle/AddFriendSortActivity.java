/*
 * Hosts the grouping-and-priority step of a friend request. It shows the base header, sets the
 * title and places an AddFriendSortFragment in the base frame; that fragment reads the request
 * extras from this activity's intent.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class AddFriendSortActivity extends BaseActivity{
    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AddFriendSortFragment addFriendSortFragment = new AddFriendSortFragment();
        // replace removes any fragment already in fl_base before adding this one.
        fragmentTransaction.replace(R.id.fl_base, addFriendSortFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_set_friend_sort);
    }

    @Override
    protected void initEvent() {

    }
}
