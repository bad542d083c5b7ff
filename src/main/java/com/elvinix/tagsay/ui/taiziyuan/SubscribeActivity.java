/*
 * Opens the subscription list: a screen with its header shown, titled from
 * text_subscribe_list_title, whose content is a GridSubscribeFragment.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class SubscribeActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.text_subscribe_list_title);
        setInstanceFragment(GridSubscribeFragment.class);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
