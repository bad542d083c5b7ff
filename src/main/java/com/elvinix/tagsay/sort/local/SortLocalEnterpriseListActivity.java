/*
 * Hosts SortLocalEnterpriseListFragment in the base container under a header whose title comes
 * from the intent.
 */
package com.elvinix.tagsay.sort.local;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 本地分类下企业列表
 */
public class SortLocalEnterpriseListActivity extends BaseActivity {
    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace discards any fragment already in fl_base, so only one list is shown.
        ft.replace(R.id.fl_base, new SortLocalEnterpriseListFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the f_test string resource.
        if (TextUtils.isEmpty(title)) {
            setCurTitle(R.string.f_test);
        } else {
            setCurTitle(title);
        }
    }

    @Override
    protected void initEvent() {

    }
}
