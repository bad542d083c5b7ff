/*
 * Shows the user agreement by putting a ProtocolFragment into fl_base with the base header
 * visible. The value and event hooks are empty.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 用户协议
 */

public class ProtocolActivity extends BaseActivity {
    @Override
    protected void initView() {
        // The header is shown here, unlike in MycenterActivity, which hides it.
        setHeadVisable(true);
        //1.获得FragmentManager对象
        FragmentManager fm = getSupportFragmentManager();
        //2.开启事务
        FragmentTransaction ft = fm.beginTransaction();
        //3.将ProtocolFragment替换到R.id.fl_base
        ft.replace(R.id.fl_base, new ProtocolFragment());
        //4.提交事务
        ft.commit();

    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }


}
