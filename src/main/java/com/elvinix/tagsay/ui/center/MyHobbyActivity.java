/*
 * Hosts MyHobbyFragment: initView shows the header bar and swaps a new fragment into the fl_base
 * container, and initValue sets the title. The fragment reads the hobbys string array from this
 * activity's launching Intent, so that is where callers pass the current hobbies.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MyHobbyActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);

        // 得到FragmentManager
        FragmentManager fm = getSupportFragmentManager();
        // 开始事务
        FragmentTransaction ft = fm.beginTransaction();
        // 替换帧布局
        ft.replace(R.id.fl_base, new MyHobbyFragment());
        // 提交
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_my_hobby);
    }

    @Override
    protected void initEvent() {

    }
}
