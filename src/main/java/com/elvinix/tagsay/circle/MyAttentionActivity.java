/*
 * Hosts MyAttentionFragment in the base layout's fl_base container, with the header shown and the
 * follows-and-fans title set.
 */
package com.elvinix.tagsay.circle;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/*
我的关注、粉丝
*/
public class MyAttentionActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in fl_base instead of stacking a second one on
        // top.
        ft.replace(R.id.fl_base, new MyAttentionFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.t_title_my_attention);
    }

    @Override
    protected void initEvent() {

    }
}
