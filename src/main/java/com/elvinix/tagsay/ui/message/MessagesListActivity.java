/*
 * Hosts the system notice list by showing the header bar, placing MessagesListFragment as the page
 * content and setting the notice list title.
 */
package com.elvinix.tagsay.ui.message;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 系统消息列表
 */

public class MessagesListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(MessagesListFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_sys_notice_list);
    }

    @Override
    protected void initEvent() {

    }
}
