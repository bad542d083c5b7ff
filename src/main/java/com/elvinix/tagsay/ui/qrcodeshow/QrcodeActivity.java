/*
 * Hosts QrcodeFragment in the base layout's fl_base container, under a header titled with
 * f_qrcode. startActivity puts the code string and the logo flag into the intent extras, and the
 * fragment reads them from its host activity's intent.
 */
package com.elvinix.tagsay.ui.qrcodeshow;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class QrcodeActivity extends BaseActivity {

    public static void startActivity(Context context, String qrcode,boolean isShowLogo) {
        Intent intent = new Intent(context, QrcodeActivity.class);
        intent.putExtra("qrcode", qrcode);
        intent.putExtra("isShowLogo", isShowLogo);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        //添加fragment
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Uses replace, so fl_base holds only this one fragment.
        ft.replace(R.id.fl_base, new QrcodeFragment());
        ft.commit();

    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.f_qrcode);
    }

    @Override
    protected void initEvent() {
    }

}
