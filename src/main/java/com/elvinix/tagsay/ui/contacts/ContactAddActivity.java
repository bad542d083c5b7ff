package com.elvinix.tagsay.ui.contacts;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 添加/编辑联系人
 *
 * Hosts ContactAddFragment, which reads the "type" ("add" or "edit") and "id" extras from this
 * activity's intent and sets the title and right button itself.
 */
public class ContactAddActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ContactAddFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
