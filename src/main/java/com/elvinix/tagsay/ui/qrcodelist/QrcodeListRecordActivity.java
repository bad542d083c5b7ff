/*
 * Hosts the QR code history fragment under a visible header, with the title taken from resources.
 */
package com.elvinix.tagsay.ui.qrcodelist;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class QrcodeListRecordActivity extends BaseActivity{
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        // Replace rather than add, so if initView runs again after recreation, the base container
        // still holds only one fragment.
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new QrcodeListRecordFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_list_record);
    }

    @Override
    protected void initEvent() {

    }

}
