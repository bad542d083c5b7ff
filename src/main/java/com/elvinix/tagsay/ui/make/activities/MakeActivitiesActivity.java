/*
 * Hosts the activity editor fragment under the shared title bar with a save action. The static
 * startActivity methods decide whether to open this screen directly or to route the intent through
 * LoginActivity first. Back presses go to the fragment before the default handling.
 */
package com.elvinix.tagsay.ui.make.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.utils.StringUtil;

/**
 * 创建活动
 */
public class MakeActivitiesActivity extends BaseActivity {
    private MakeActivitiesFragment mMakeActivitiesFragment;

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * Adds the id extra only when it is non-empty. Full account login opens the screen directly.
     * Otherwise the decision depends on isLogin and the stored ActivityEntity count.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, MakeActivitiesActivity.class);
        if (!StringUtil.isEmptyOrNull(id)) {
            intent.putExtra("id", id);
        }
        if (UserManger.isAccountLogin()) {
            context.startActivity(intent);
        } else {
            if (UserManger.isLogin()) {
                // More than one stored entity sends the user to login with this intent attached.
                // For example, a count of 1 opens the screen directly and a count of 2 goes to
                // login.
                if (DbUtils.getInstance().getCount(ActivityEntity.class) > 1) {
                    LoginActivity.startActivity(context, intent);
                } else {
                    context.startActivity(intent);
                }
            } else {
                LoginActivity.startActivity(context, intent);
            }
        }
    }

    @Override
    protected void initView() {
        setHeadVisable(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is created only once, so a later initView replaces the container with the
        // same instance.
        if (mMakeActivitiesFragment == null) {
            mMakeActivitiesFragment = new MakeActivitiesFragment();
        }
        ft.replace(R.id.fl_base, mMakeActivitiesFragment);
        ft.commit();
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_activities_title);
        setRightBtnText(R.string.save);
        getIvRight().setImageResource(R.drawable.icon_save_to_white);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. Default back handling runs only when there is no
        // fragment or its onBack returns false.
        if (mMakeActivitiesFragment == null || !mMakeActivitiesFragment.onBack()) {
            super.onBackPressed();
        }
    }
}
