/*
 * Hosts ImSelectCardFragment in the base container with the header shown and the card-selection
 * title set. The fragment reads this activity's intent extras, so callers put the chat target and
 * type data on the intent that starts it.
 */
package com.elvinix.tagsay.ui.qrcodeshow;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 名片选择
 */
public class ImSelectCardActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new ImSelectCardFragment());
        ft.commit();
        
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_select_cards);
     
    }
    
    @Override
    protected void initEvent() {
        
    }
    
}
