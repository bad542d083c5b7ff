/*
 * Hosts the friend-grouping step of the add-friend flow: it shows the header, sets the screen
 * title and places an AddFriendSortFragment into the base container, which reads this activity's
 * intent extras itself.
 */
package com.elvinix.tagsay.ui.circle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class AddFriendSortActivity extends BaseActivity {


    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new AddFriendSortFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_set_friend_sort);
    }

    @Override
    protected void initEvent() {

    }
}
