/*
 * Screen that shows the header bar, sets the text_qrcode_product title and hosts
 * MakeProductFragment; it registers no events.
 */
package com.elvinix.tagsay.qrcodeshow.product;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MakeProductActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);

        setInstanceFragment(MakeProductFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_product);
    }

    @Override
    protected void initEvent() {

    }
}
