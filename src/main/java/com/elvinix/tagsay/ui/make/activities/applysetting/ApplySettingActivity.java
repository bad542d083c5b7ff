/*
 * Hosts ApplySettingFragment under the sign-up settings title. getStartIntent packs the event's
 * deadline and extra-form JSON under the two keys the fragment reads, and the fragment returns its
 * edits under the same keys.
 */
package com.elvinix.tagsay.ui.make.activities.applysetting;

import android.content.Context;
import android.content.Intent;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;

/**
 * @describe 报名设置
 */
public class ApplySettingActivity extends BaseActivity {

    public static Intent getStartIntent(Context context, ActivityEntity entity) {
        Intent intent = new Intent(context, ApplySettingActivity.class);
        // These key names must match the ones read in ApplySettingFragment.initValue and written
        // in its setResult.
        intent.putExtra("apply_end_time", entity.getApply_end_time());
        intent.putExtra("sign_up_extend_form", entity.getSign_up_extend_form());
        return intent;
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        setTitle(R.string.text_activities_apply_setting);
        setInstanceFragment(ApplySettingFragment.class);
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {
    }
}
