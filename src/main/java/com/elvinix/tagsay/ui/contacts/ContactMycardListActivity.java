/*
 * Hosts ContactMycardListFragment, the card picker, for a logged-in account and keeps the running
 * instance in a static field so other code can reach it. Without a login it shows a warning and
 * closes.
 */
package com.elvinix.tagsay.ui.contacts;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;

/**
 * 选择名片
 */
public class ContactMycardListActivity extends BaseActivity {

    public static Activity contactMycardListActivity;

    @Override
    protected void initView() {
        if(UserManger.isAccountLogin()){
            setHeadVisable(true);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_base, new ContactMycardListFragment());
            ft.commit();

            contactMycardListActivity = this;
        }else{
            ToastUtil.show(R.string.warning_no_login);
            finish();
        }
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_sel_card);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points to this instance, so a newer instance that already
        // replaced it stays reachable.
        if (contactMycardListActivity == this) {
            contactMycardListActivity = null;
        }
        super.onDestroy();
    }
}
