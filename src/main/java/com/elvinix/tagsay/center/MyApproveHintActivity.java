/*
 * Hosts `MyApproveHintFragment` in the `fl_base` container under a visible header with the
 * approve-hint title. The fragment reads its `state` and `type` extras from this activity's
 * intent, so callers put them on the intent that starts this activity.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 用户认证页面通用 <br/>
 */
public class MyApproveHintActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new MyApproveHintFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_approve_hint);
    }

    @Override
    protected void initEvent() {

    }
}
