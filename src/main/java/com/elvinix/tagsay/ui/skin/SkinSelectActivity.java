/*
 * Screen that hosts the skin picker: startActivity launches it, and initView shows the header,
 * sets the skin title and places SkinSelectFragment through the base class.
 */
package com.elvinix.tagsay.ui.skin;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 皮肤选择
 */
public class SkinSelectActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SkinSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.text_skin_title);

        setInstanceFragment(SkinSelectFragment.class);
    }

    @Override
    protected void initValue() {

    }
}
