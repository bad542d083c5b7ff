package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * Hosts MyEditInfoFragment, the profile form, in the base frame with the header shown. The
 * fragment puts its own save button on the header.
 */
public class MyEditInfoActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new MyEditInfoFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_myinfo);
    }

    @Override
    protected void initEvent() {

    }
}
