/*
 * initView shows the header and installs QrcodeTabShowFragment as content; initValue sets the
 * title text_qrcodeshow2 and hides the header again.
 */
package com.elvinix.tagsay.qrcodeshow;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class QrcodeTabShowActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(QrcodeTabShowFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcodeshow2);
        setHeadVisable(false);
    }

    @Override
    protected void initEvent() {

    }
}
