/*
 * Puts a MyApproveIdentFragment into the base layout's fl_base container under a visible header
 * titled for identity verification; MyApproveFragment and MyApproveHintFragment open it to start
 * or retry that step.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MyApproveIdentActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new MyApproveIdentFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_approve_ident);
    }

    @Override
    protected void initEvent() {

    }
}
