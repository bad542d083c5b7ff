/*
 * Screen that shows the header, puts a new ImSelectCardFragment into the base container, and sets
 * the title from R.string.f_test.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ImSelectCardActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);

        // replace puts the new fragment in place of whatever fl_base held before.
        ft.replace(R.id.fl_base, new ImSelectCardFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.f_test);
    }

    @Override
    protected void initEvent() {

    }


}
