/*
 * Hosts the set-new-password step of password recovery: it shows the header, places a
 * ForgetPwdResetFragment in the base container and sets the matching title.
 */
package com.elvinix.tagsay.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 忘记密码-设置新密码
 */
public class ForgetPwdResetActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in fl_base, so only this one is shown.
        ft.replace(R.id.fl_base, new ForgetPwdResetFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_forget_newpwd);
    }

    @Override
    protected void initEvent() {

    }
}
