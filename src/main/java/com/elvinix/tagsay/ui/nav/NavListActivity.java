/*
 * Hosts a NavListFragment in the base container and titles itself from the "title" intent extra.
 * If that extra is missing or empty, it falls back to a string resource.
 */
package com.elvinix.tagsay.ui.nav;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 导航列表页面
 */
public class NavListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace rather than add, so the container holds just this fragment after the commit.
        ft.replace(R.id.fl_base, new NavListFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setCurTitle(R.string.f_test);
        } else {
            setCurTitle(title);
        }
    }

    @Override
    protected void initEvent() {

    }
}
