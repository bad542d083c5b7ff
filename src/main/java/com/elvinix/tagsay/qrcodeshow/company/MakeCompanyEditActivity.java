/*
 * Screen that shows a header with the company-edit title and hosts MakeCompanyEditFragment as its
 * content; it registers no event handling of its own.
 */
package com.elvinix.tagsay.qrcodeshow.company;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MakeCompanyEditActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(MakeCompanyEditFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_company_edit);
    }

    @Override
    protected void initEvent() {
    }

}
