/*
 * Hosts the fragment that renders a QR code image and saves it with a remark, under a visible
 * header with the result title.
 */
package com.elvinix.tagsay.ui.qrcodelist;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class QrcodeListSaveActivity extends BaseActivity{

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace keeps a single fragment in the base container even if this runs again after
        // recreation.
        ft.replace(R.id.fl_base, new QrcodeListSaveFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_result_title);
    }

    @Override
    protected void initEvent() {

    }
}
