/*
 * Hosts MycenterFragment in the fl_base container with the base header hidden. startActivity is
 * the entry point, and it checks login first.
 */
package com.elvinix.tagsay.ui.center;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;

public class MycenterActivity extends BaseActivity {

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_base2;
    }

    /**
     * If no account is logged in, the prepared intent is handed to LoginActivity.startActivity
     * instead of being launched directly.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MycenterActivity.class);
        if (UserManger.isAccountLogin()) {
            context.startActivity(intent);
        } else {
            LoginActivity.startActivity(context, intent);
        }
    }

    @Override
    protected void initView() {
        // The header is hidden because MycenterFragment draws its own back and settings buttons.
        setHeadVisable(false);
        //1.获得FragmentManager对象
        FragmentManager fm = getSupportFragmentManager();
        //2.开启事务
        FragmentTransaction ft = fm.beginTransaction();
        //3.将MycenterFragment替换到R.id.fl_base
        ft.replace(R.id.fl_base, new MycenterFragment());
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
