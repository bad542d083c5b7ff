/*
 * Screen for setting a new password once the phone has been verified. startActivity refuses a null
 * or empty phone with a toast and does not launch. Otherwise it passes the phone as the "phone"
 * extra, which SetNewPswFragment reads in its initValue.
 */
package com.elvinix.tagsay.ui.center;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

/**
 * 功能描述： 新密码设置
 */
public class SetNewPswActivity extends BaseActivity {

    public static void startActivity(Context context, String phone) {
        if (StringUtil.isEmptyOrNull(phone)) {
            ToastUtil.show("电话不能为空");
        } else {
            Intent intent = new Intent(context, SetNewPswActivity.class);
            intent.putExtra("phone", phone);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        // Shows the header and installs SetNewPswFragment, which does the password entry and
        // submission.
        setHeadVisable(true);
        setInstanceFragment(SetNewPswFragment.class);
    }

    @Override
    protected void initValue() {
        setTitle(R.string.text_input_new_phone_null);
    }

    @Override
    protected void initEvent() {
    }
}
