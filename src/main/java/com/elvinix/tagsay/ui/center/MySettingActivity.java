/*
 * Hosts MySettingFragment: initView shows the header bar and replaces the fl_base container's
 * content with a new fragment, and initValue sets the title from text_my_setting. It registers no
 * events of its own.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MySettingActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);

        // 得到FragmentManager
        FragmentManager fm = getSupportFragmentManager();
        // 开始事务
        FragmentTransaction ft = fm.beginTransaction();
        // 替换帧布局
        ft.replace(R.id.fl_base, new MySettingFragment());
        // 提交
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_my_setting);
    }

    @Override
    protected void initEvent() {

    }

}
