/*
 * Hosts ScheduleDetailFragment under the shared header; the fragment reads the "id" extra from
 * this activity's intent, which startActivity sets. The value and event hooks are empty because
 * the fragment does that work.
 */
package com.elvinix.tagsay.ui.schedule;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class ScheduleDetailActivity extends BaseActivity {

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.text_schedule_detail_title);
        setInstanceFragment(ScheduleDetailFragment.class);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
