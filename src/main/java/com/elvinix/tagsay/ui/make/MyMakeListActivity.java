package com.elvinix.tagsay.ui.make;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.utils.StringUtil;

/**
 * Host screen of MyMakeListFragment (我的制作). The navigation list and the desktop shortcut open
 * it with a "title" extra; without one the default title is shown.
 */
public class MyMakeListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(MyMakeListFragment.class);
    }

    @Override
    protected void initValue() {
        String title = getIntent().getStringExtra("title");
        if (StringUtil.isEmptyOrNull(title)) {
            setCurTitle(R.string.text_my_make);
        } else {
            setCurTitle(title);
        }
    }

    @Override
    protected void initEvent() {

    }
}
