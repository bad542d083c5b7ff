/*
 * Screen that shows the header bar, sets the text_qrcode_persomage_edit title and hosts
 * MakePersomageEditFragment through setInstanceFragment; it registers no events.
 */
package com.elvinix.tagsay.qrcodeshow.personage;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MakePersomageEditActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);

        setInstanceFragment(MakePersomageEditFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_persomage_edit);

    }

    @Override
    protected void initEvent() {

    }

}
