/*
 * Opens a screen with a visible head bar titled with the add-friend string. All behaviour lives in
 * AddNewContactFragment, which the activity installs in initView; callers launch the screen
 * through startActivity.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 添加新的好友
 */
public class AddNewContactActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddNewContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.add_friend);
        setInstanceFragment(AddNewContactFragment.class);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
