/*
 * Shows QrcodeShowFragment in the base container with the header bar visible and the
 * text_qrcodeshow2 title.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class QrcodeShowActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Using replace leaves only the show fragment in fl_base.
        ft.replace(R.id.fl_base, new QrcodeShowFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        // The title is set in initValue, after initView has queued the fragment.
        setCurTitle(R.string.text_qrcodeshow2);
    }

    @Override
    protected void initEvent() {

    }
}
