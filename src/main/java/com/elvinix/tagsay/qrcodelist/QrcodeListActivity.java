/*
 * Hosts QrcodeListFragment in the fl_base container, with the header shown and the QR code list
 * title. replace swaps out any fragment already in that container instead of stacking another one.
 */
package com.elvinix.tagsay.qrcodelist;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class QrcodeListActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new QrcodeListFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_list);
    }

    @Override
    protected void initEvent() {

    }
}
