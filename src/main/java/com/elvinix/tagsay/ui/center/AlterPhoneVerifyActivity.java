/*
 * Hosts the second step of changing the phone number. It carries the encoded password from the
 * previous step in its intent and shows an AlterPhoneVerifyFragment under the renew-phone title.
 */
package com.elvinix.tagsay.ui.center;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 输入新手机号验证
 */
public class AlterPhoneVerifyActivity extends BaseActivity{

    /**
     * Puts the password under the "password" extra. AlterPhoneVerifyFragment reads it back from
     * this activity's intent when it submits the change, so the key must match on both sides.
     */
    public static void startActivity(Context context, String password) {
        Intent intent = new Intent(context, AlterPhoneVerifyActivity.class);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trn = manager.beginTransaction();
        trn.replace(R.id.fl_base, new AlterPhoneVerifyFragment());
        trn.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_renew_phone);
    }

    @Override
    protected void initEvent() {

    }

}
