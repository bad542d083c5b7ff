/*
 * Screen for editing a product card: it shows the header bar and the text_qrcode_product_edit
 * title, commits a transaction that puts a new MakeProductEditFragment into fl_base, and also
 * passes that fragment class to setInstanceFragment.
 */
package com.elvinix.tagsay.qrcodeshow.product;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MakeProductEditActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new MakeProductEditFragment());
        ft.commit();

        setInstanceFragment(MakeProductEditFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_product_edit);

    }

    @Override
    protected void initEvent() {

    }
}
