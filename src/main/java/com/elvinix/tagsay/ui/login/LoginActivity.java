/*
 * Hosts LoginFragment and controls back navigation on the login screen. Callers open it through
 * one of two static starters. One passes a can-back flag and a message to show; the other stores
 * an intercepted Intent as the "extra" extra, to be opened after login. When back is not allowed,
 * a second press within two seconds closes all activities.
 */
package com.elvinix.tagsay.ui.login;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseActivity;

/**
 * 登录主界面
 */
public class LoginActivity extends BaseActivity {
    public static final String INTENT_MSG = "msg";
    public static final String INTENT_CAN_BACK = "can_back";

    public static void startActivity(Context context, boolean canBack, String msg) {
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra(INTENT_CAN_BACK, canBack);
            intent.putExtra(INTENT_MSG, msg);
            // CLEAR_TOP closes the activities above an existing login screen in the task, and
            // NEW_TASK lets a non-activity context start this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 拦截意图，将此Intent随登录界面一起保存
     * 
     * @param toIntent 拦截的Intent
     */
    public static void startActivity(Context context, Intent toIntent) {
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // No INTENT_CAN_BACK is put here, so initValue falls back to true and back stays
            // allowed.
            intent.putExtra("extra", toIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private boolean mIsCanBack = true;

    @Override
    protected void initView() {
        setHeadVisable(true);
        setInstanceFragment(LoginFragment.class);
    }

    @Override
    protected void initValue() {
        setCurTitle(R.string.text_title_login);
        mIsCanBack = getIntent().getBooleanExtra(INTENT_CAN_BACK, true);
        if (!mIsCanBack)
            setLeftBtnIco(0);
    }

    @Override
    protected void initEvent() {

    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        if (mIsCanBack) {
            super.onBackPressed();
        } else if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // 退出应用
            Assistant.getInstance().getActivityManager().popAllActivity();
        }
    }
}
