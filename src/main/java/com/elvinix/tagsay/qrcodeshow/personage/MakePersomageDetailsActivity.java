/*
 * Screen that shows the header bar, sets the text_qrcode_persomage title and hosts
 * MakePersomageDetailsFragment; it registers no events.
 */
package com.elvinix.tagsay.qrcodeshow.personage;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MakePersomageDetailsActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);

        setInstanceFragment(MakePersomageDetailsFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_persomage);
    }

    @Override
    protected void initEvent() {

    }
}
