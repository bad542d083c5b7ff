/*
 * Opens the add or edit schedule screen, both hosting ScheduleEditFragment under the shared
 * header. Each entry point here shows a toast instead of opening the screen when no user is logged
 * in.
 */
package com.elvinix.tagsay.ui.schedule;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;

public class ScheduleEditActivity extends BaseActivity {


    public static void startActivity(Context context) {
        if (!UserManger.isLogin()) {
            ToastUtil.show(R.string.warning_no_login);
        } else {
            Intent intent = new Intent(context, ScheduleEditActivity.class);
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, String id) {
        if (!UserManger.isLogin()) {
            ToastUtil.show(R.string.warning_no_login);
        } else {
            Intent intent = new Intent(context, ScheduleEditActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }


    @Override
    protected void initView() {
        setHeadVisable(true);
        // The "id" extra, set by the two-argument startActivity, selects the edit title; without
        // it the screen is titled for adding a schedule.
        if (getIntent().hasExtra("id")) {
            setTitle(R.string.text_schedule_edit_title);
        } else {
            setTitle(R.string.text_schedule_add_title);
        }
        setInstanceFragment(ScheduleEditFragment.class);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {

    }
}
