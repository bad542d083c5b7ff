/*
 * Screen that hosts a QR code list fragment under a visible header, and picks which fragment to
 * show from the launching intent.
 */
package com.elvinix.tagsay.ui.qrcodelist;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.utils.StringUtil;

public class QrcodeListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);

        String toUid = getIntent().getStringExtra("toUid");
        // Without a "toUid" extra the saved-code list is shown; any non-empty value switches to
        // the selection fragment.
        if (StringUtil.isEmptyOrNull(toUid)) {
            setInstanceFragment(QrcodeListFragment.class);
        } else {
            setInstanceFragment(QrcodeListSelectFragment.class);
        }
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_qrcode_list);
    }

    @Override
    protected void initEvent() {

    }
}
