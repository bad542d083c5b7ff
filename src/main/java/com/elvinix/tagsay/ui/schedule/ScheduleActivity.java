/*
 * Opens a schedule screen with a header and hosts ScheduleFragment as its content. startActivity
 * launches it, and initValue and initEvent have nothing to do here.
 */
package com.elvinix.tagsay.ui.schedule;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 日程列表页面
 */
public class ScheduleActivity extends BaseActivity {

    /**
     * Like MessageActivity, it adds no new-task flag, so pass an Activity context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.text_schedule_title);
        // The list, its add row and the swipe actions live in the fragment.
        setInstanceFragment(ScheduleFragment.class);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
