/*
 * Hosts ContactSetSortFragment as the only content of the fl_base container. The header bar is
 * shown, and the title comes from the window_text_set_level string set in initValue.
 */
package com.elvinix.tagsay.ui.contacts;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * desc   : 设置分类页面
 */
public class ContactSetSortActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ContactSetSortFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.window_text_set_level);
    }

    @Override
    protected void initEvent() {

    }
}
