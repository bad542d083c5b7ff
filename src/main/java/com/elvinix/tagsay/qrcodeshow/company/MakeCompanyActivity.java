/*
 * Screen that shows a header with the company title and hosts MakeCompanyFragment as its content;
 * it registers no event handling of its own.
 */
package com.elvinix.tagsay.qrcodeshow.company;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MakeCompanyActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(MakeCompanyFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_company);
    }

    @Override
    protected void initEvent() {
    }


}
