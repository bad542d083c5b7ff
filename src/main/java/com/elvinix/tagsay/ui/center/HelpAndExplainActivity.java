/*
 * Help and explanation screen: shows the header, sets the text_about_help title and places a new
 * HelpAndExplainFragment into the fl_base container, which loads and lists the questions.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class HelpAndExplainActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new HelpAndExplainFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_about_help);
    }

    @Override
    protected void initEvent() {

    }
}
