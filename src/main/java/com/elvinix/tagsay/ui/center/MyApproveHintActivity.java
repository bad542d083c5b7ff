/*
 * Puts a MyApproveHintFragment into the base layout's fl_base container under a visible header
 * titled for the approval hint; the fragment reads this activity's intent extras itself.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MyApproveHintActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new MyApproveHintFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_approve_hint);
    }

    @Override
    protected void initEvent() {

    }
}
