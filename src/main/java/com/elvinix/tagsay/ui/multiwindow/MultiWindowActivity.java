/*
 * An activity that shows one tab at a time in R.id.main_content and is driven by the shared
 * Control singleton. Every launch, and every later intent, turns its extras into a new active tab.
 * NavScreen, a card view of all tabs, is swapped into the same container when the tabs button is
 * pressed. Back returns from NavScreen to the current tab, walks back within a tab that allows it,
 * or else closes the tab and finishes the activity. The activity registers with Assistant's
 * activity manager in onCreate and unregisters in onDestroy.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.SystemBarTintManager;
import com.elvinix.tagsay.utils.StringUtil;

public class MultiWindowActivity extends FragmentActivity implements View.OnClickListener {
    private View vMenuBar;
    private Control mControl;
    private NavScreen mNavScreen;
    private View vHomeView;
    private TextView vTabsTextView;

    /**
     * 启动多窗口界面
     *
     * @param context   上下文
     * @param url       链接
     * @param cover     分享封面
     * @param shareDesc 分享描述
     */
    public static void startActivity(Context context, String url, String cover, String shareDesc) {
        Intent intent = new Intent(context, MultiWindowActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        intent.putExtra("shareDesc", shareDesc);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ArticleColumnEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, MultiWindowActivity.class);
        intent.putExtra("url", entity.getUrl());
        intent.putExtra("cover", entity.getIcon());
        // The share text is whichever of share_desc and description StringUtil.getFirstNotNullStr
        // returns.
        intent.putExtra("shareDesc", StringUtil.getFirstNotNullStr(entity.getShare_desc(), entity.getDescription()));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除默认的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 输入法弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 删除当前保存的Fragment信息
        if (savedInstanceState != null) {
            // These keys are cleared before super.onCreate so FragmentActivity does not restore
            // old fragments. Tabs are always rebuilt from the intent instead.
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("Android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }

        super.onCreate(savedInstanceState);

        // Paired with the pop in onDestroy.
        Assistant.getInstance().getActivityManager().pushActivity(this);

        setContentView(R.layout.activity_multi_window);

        initStatusBar();
        initView();
        initValue();
        initEvent();
    }

    @SuppressLint("InlinedApi")
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is made translucent, and its tint is set to white with alpha 0, on
            // API 19 and above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarAlpha(0.0F);
            tintManager.setStatusBarTintColor(Color.WHITE);
            SystemBarTintManager.StatusBarLightMode(this);
        }
    }

    protected void initView() {
        vMenuBar = findViewById(R.id.menu_bar);
        vHomeView = findViewById(R.id.iv_home);
        vTabsTextView = (TextView) findViewById(R.id.rl_screen);
    }

    protected void initValue() {
        mControl = Control.getInstance();
        // init must run before openTab, or the first tab would not be shown. NavScreen is created
        // once here and reused every time it is shown.
        mControl.init(this);
        mNavScreen = new NavScreen(mControl);

        // 打开新的链接
        mControl.openTab(getIntent().getExtras(), true);
    }

    protected void initEvent() {
        vHomeView.setOnClickListener(this);
        vTabsTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home:
                finish();
                break;
            case R.id.rl_screen:
                showNavScreen();
                break;
        }
    }

    /**
     * A new tab is started from the separate NavHomeActivity.
     */
    public void showHomeTab() {
        NavHomeActivity.startActivity(this);
    }

    // 显示ScreenView
    public void showNavScreen() {
        // The tab list replaces the current tab fragment in the same container, and the tab itself
        // stays in TabControl.
        dismissMenuBar();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_content, mNavScreen);
        ft.commit();
    }

    // 显示顶部栏
    public void showMenuBar() {
        vMenuBar.setVisibility(View.VISIBLE);
        // The label shows the number of open tabs, for example "3".
        vTabsTextView.setText("" + mControl.getTabControl().getTabCount());
    }

    // 关闭顶部栏
    public void dismissMenuBar() {
        vMenuBar.setVisibility(View.GONE);
    }

    public void setTab(Tab tab) {
        if (tab == null) {
            // A null tab is only logged, and the container keeps what it was showing.
            Log.e("MultiWindowActivity", "Tab is null");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.main_content, tab, tab.getTabTag());
            ft.commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 打开新的链接
        mControl.openTab(intent.getExtras(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the Umeng share SDK first and then to every attached fragment,
        // skipping null entries.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null && fm.getFragments() != null && !fm.getFragments().isEmpty()) {
            for (Fragment f : fm.getFragments()) {
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // Permission results are forwarded to every attached fragment in the same way.
            for (Fragment f : fm.getFragments()) {
                if (f != null) {
                    f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the tab list is showing, back reopens the current tab, which replaces the list.
        if (mNavScreen.isAdded()) {
            mControl.openTab(mControl.getCurrentTab());
        } else {
            Tab current = mControl.getCurrentTab();
            if (current.isCanBack()) {
                current.goBack();
            } else {
                mControl.closeCurrentTab();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is detached from the singleton and its pending GsonHttpUtil requests are
        // cancelled before super.onDestroy.
        mControl.destroy();

        GsonHttpUtil.cancelAll(this);

        Assistant.getInstance().getActivityManager().pop(this);

        super.onDestroy();
    }

}
