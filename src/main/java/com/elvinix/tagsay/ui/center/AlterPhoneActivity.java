/*
 * Starts the change-phone flow by showing the header, putting an AlterPhoneFragment into fl_base
 * and setting the alter-phone title.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 修改手机号
 */
public class AlterPhoneActivity extends BaseActivity{
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trn = manager.beginTransaction();
        trn.replace(R.id.fl_base, new AlterPhoneFragment());
        trn.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_alter_phone);
    }

    @Override
    protected void initEvent() {

    }
}
