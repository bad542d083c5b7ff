/*
 * Hosts `MyApproveIdentFragment` in the `fl_base` container under a visible header with the
 * identity-approval title. The approve list opens it when the user is not certified, and the hint
 * screen's retry button opens it for type "ident".
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 用户认证页面身份认证页面 <br/>
 */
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
