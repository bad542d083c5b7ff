package com.elvinix.tagsay.web;

import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

import io.dcloud.EntryProxy;

/**
 * 群组资料: the H5 app's group page, shown by WebviewModeListener in the DCloud runtime, for the
 * group id that IntentUtil.intentGroupInfo puts under "id".
 */
public class GroupDetailWeb extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.text_group_info);
        EntryProxy.init(new WebviewModeListener(this, (ViewGroup) findViewById(R.id.fl_base),
                getIntent().getStringExtra("id")));
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {
    }
}
