package com.elvinix.tagsay.circle;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 选择名片列表
 */
public class ContactMycardListActivity extends BaseActivity {

    /**
     * This holds the last instance to run initView, publicly and statically, until that instance is
     * destroyed, so other classes can reach the open card list screen.
     */
    public static Activity contactMycardListActivity;

    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The card list fragment is hosted in fl_base; replace keeps a single fragment there if
        // initView runs again.
        ft.replace(R.id.fl_base, new ContactMycardListFragment());
        ft.commit();

        contactMycardListActivity = this;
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
        if (contactMycardListActivity == this) {
            contactMycardListActivity = null;
        }
        super.onDestroy();
    }

}
