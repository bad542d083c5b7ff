/*
 * Hosts the first step of password recovery: shows the header, titles the screen with the
 * forget-password string, and puts a new ForgetPwdVerifyFragment into the base frame for phone and
 * code entry.
 */
package com.elvinix.tagsay.ui.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ForgetPwdVerifyActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ForgetPwdVerifyFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_forget);
    }

    @Override
    protected void initEvent() {

    }
}
