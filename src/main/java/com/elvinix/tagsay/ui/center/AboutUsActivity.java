/*
 * Shows the About Us screen by turning on the header, putting an AboutUsFragment into the fl_base
 * container and setting the about-us title.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * Function 关于我们
 */
public class AboutUsActivity extends BaseActivity{
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trn = manager.beginTransaction();
        // replace() swaps out whatever fragment already sits in fl_base, so the container holds
        // just this one fragment once the transaction commits.
        trn.replace(R.id.fl_base, new AboutUsFragment());
        trn.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_my_about_us);
    }

    @Override
    protected void initEvent() {

    }
}
