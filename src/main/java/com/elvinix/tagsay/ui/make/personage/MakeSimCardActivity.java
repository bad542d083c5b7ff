/*
 * Hosts MakeSimCardFragment under a visible header with the "DIY cards" title and a confirm
 * button. getStartIntent only builds an intent with no extras and no login check, and leaves
 * starting it to the caller.
 */
package com.elvinix.tagsay.ui.make.personage;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class MakeSimCardActivity extends BaseActivity {
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, MakeSimCardActivity.class);

        return intent;
    }

    @Override
    protected void initView() {
        // The fragment is given by class, so this activity keeps no reference to it.
        setInstanceFragment(MakeSimCardFragment.class);
    }

    @Override
    protected void initValue() {
        setHeadVisable(true);
        setCurTitle(R.string.text_diy_cards);
        setRightBtnText(R.string.confirm);
    }

    @Override
    protected void initEvent() {

    }

}
