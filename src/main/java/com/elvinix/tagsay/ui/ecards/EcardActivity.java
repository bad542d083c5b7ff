/*
 * Hosts ECardFragment as the screen content under a visible white title bar showing the e-cards
 * title. startActivity opens the screen from any Context.
 */
package com.elvinix.tagsay.ui.ecards;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * EcardActivity.java
 * 电子名片主页
 */
public class EcardActivity extends BaseActivity {

    /**
     * Starts the screen with no extras. The desktop shortcut built in ECardFragment also targets
     * this class, adding title and id extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EcardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.include_mainhead_white;
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(ECardFragment.class); // 添加电子名片主页Fragment （ECardFragment）
        setTitle(R.string.text_ecards);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }

}
