/*
 * Shows the subscription grid on its own screen once a user session exists. initValue shows a
 * progress bar and, when no user is logged in, tries an automatic login. Success installs a
 * GridSubscribeFragment into the container; failure opens the login screen for a result. When a
 * user is already logged in, the fragment is installed directly, and the close view finishes the
 * activity.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.login.LoginActivity;

/**
 * 显示订阅收藏夹
 */
public class TaiElementDlgActivity extends BaseActivity {

    private ProgressBar vProgressBar;
    private View vCloseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // The content view is set in initView rather than onCreate, so the view lookups below must
        // stay after this call.
        setContentView(R.layout.fragment_dlg_subscribe_grid);
        vProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        vCloseView = findViewById(R.id.iv_close);
    }

    @Override
    protected void initValue() {
        initLogin();
    }

    @Override
    protected void initEvent() {

        vCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initLogin(){

        vProgressBar.setVisibility(View.VISIBLE);
        if (!UserManger.isLogin()) {
            UserManger.getInstance().autoLogin(new UserManageCallback() {
                @Override
                public void onLoginFailed(String msg) {
                    // Auto-login failed: the progress bar stays visible and the grid is not loaded
                    // here.
                    Intent intent = new Intent(TaiElementDlgActivity.this, LoginActivity.class);
                    startActivityForResult(intent, SystemConst.REQUEST_LOGIN);
                }

                @Override
                public void onLoginSuccess() {

                    setInstanceFragment();
                }
            });
        } else {
            setInstanceFragment();
        }
    }

    /**
     * 加载订阅数据
     */
    protected void setInstanceFragment() {
        vProgressBar.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        // Using the canonical class name as the tag stops a repeated call, or a fragment the
        // manager has already restored, from adding a second copy.
        if (fm.findFragmentByTag(GridSubscribeFragment.class.getCanonicalName()) == null) {
            // Any exception from the transaction, such as committing after state was saved, is
            // printed and the grid stays unloaded.
            try {
                FragmentTransaction ft;
                ft = fm.beginTransaction();
                ft.replace(R.id.fl_subs, new GridSubscribeFragment(), GridSubscribeFragment.class.getCanonicalName());
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
