package com.elvinix.tagsay.web;

import android.view.ViewGroup;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

import io.dcloud.EntryProxy;

/**
 * 群聊: the H5 group app (apps/H5D5C8439), started by WebappModeListener in the DCloud runtime for
 * the signed-in user, and for the group id under "id" when the caller gives one.
 */
public class SDK_WebApp extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.t_circle_IM);
        EntryProxy.init(new WebappModeListener(this, (ViewGroup) findViewById(R.id.fl_base),
                getIntent().getStringExtra("id")));
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {
    }
}
