/*
 * Shows QrcodeFragment in the base container with the header bar visible and the f_qrcode title.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class QrcodeActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Using replace keeps a single QrcodeFragment in fl_base each time initView runs.
        ft.replace(R.id.fl_base, new QrcodeFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        // The title is set in initValue, separately from the fragment transaction in initView.
        setCurTitle(R.string.f_qrcode);
    }

    @Override
    protected void initEvent() {

    }
}
