/*
 * Screen for entering a new phone number. startActivity launches it with no extras, and initView
 * shows the header and installs SetNewPhoneFragment, which does all input and verification.
 */
package com.elvinix.tagsay.ui.center;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 功能描述： 输入新手机号码
 */
public class SetNewPhoneActivity extends BaseActivity {


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SetNewPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(SetNewPhoneFragment.class);
    }

    @Override
    protected void initValue() {
        setTitle(R.string.text_set_password);
    }

    @Override
    protected void initEvent() {

    }
}
