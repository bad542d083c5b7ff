/*
 * Hosts the registration-details screen: it shows the header, places a RegistInfoFragment in the
 * base container and sets the registration title.
 */
package com.elvinix.tagsay.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 注册页面
 */
public class RegistInfoActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace clears whatever fragment fl_base already holds, so only this one is shown.
        ft.replace(R.id.fl_base, new RegistInfoFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_regist_info);
    }

    @Override
    protected void initEvent() {

    }
}
