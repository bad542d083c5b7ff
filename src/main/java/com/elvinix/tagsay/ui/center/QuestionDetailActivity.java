/*
 * Shows the header, puts a QuestionDetailFragment into the base layout's fl_base container and
 * sets the question-detail title. The fragment reads its data from this activity's intent extras.
 */
package com.elvinix.tagsay.ui.center;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class QuestionDetailActivity extends BaseActivity {

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_base, new QuestionDetailFragment());
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_question_detail);
    }

    @Override
    protected void initEvent() {

    }
}
