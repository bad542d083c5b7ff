/*
 * Hosts the help and explanation screen: it shows the header, sets the help title and puts a new
 * HelpAndExplainFragment into the fl_base container.
 */
package com.elvinix.tagsay.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * @Description: 帮助与说明
 */
public class HelpAndExplainActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        //内容填充
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Using replace means any fragment already in fl_base is removed before the help list is
        // added.
        transaction.replace(R.id.fl_base, new HelpAndExplainFragment());
        transaction.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_about_help);
    }

    @Override
    protected void initEvent() {

    }
}
