/*
 * Abstract base activity that builds a shared screen frame: a content layout, a title header
 * inflated over it, an optionally tinted status bar, and one reusable loading dialog. onCreate
 * fixes the order of setup: window flags, removal of saved fragment state, registration in the
 * app's activity stack, the layout, the status bar and the header, then the subclass hooks
 * initView, initValue and initEvent. Header clicks are routed to setLeftBtn and setRightBtn, which
 * subclasses override or feed with a listener. The lifecycle overrides report to Umeng analytics
 * and forward activity and permission results to fragments. On destroy, the activity cancels
 * requests, closes the dialog and leaves the activity stack.
 */
package com.elvinix.tagsay.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.dialog.MyProgressDialog;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.SystemBarTintManager;
import com.elvinix.tagsay.utils.LogUtil;

public abstract class BaseActivity extends FragmentActivity {

    //上部分状态栏
    protected View vStatusBar;
    //下部分标题栏
    protected View vTitleBar;
    protected View mTitleView;
    /**
     * Set through setRightBtnLinstener; while it is null, clicks on the right-hand views do
     * nothing.
     */
    View.OnClickListener rightBtnListener;
    /**
     * Created lazily by the first showLoading call and reused after that; onDestroy dismisses it.
     */
    protected Dialog mLoadingDialog;
    /**
     * Uses the runtime class, so each subclass logs under its own fully qualified name.
     */
    protected String TAG = getClass().getName();
    private View vContentView;
    public TextView mTitle;
    public ImageButton ivBack;
    public TextView tvRight;
    public ImageView ivRight;
    public View titleLine;  //标题的分隔线
    /**
     * Shared by the header views. The back icon and tv_back call setLeftBtn, while the right text
     * and right icon both call setRightBtn, so subclasses change behaviour there rather than per
     * view.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    setLeftBtn();
                    break;
                case R.id.tv_right:
                case R.id.iv_right:
                    setRightBtn();
                    break;
                case R.id.tv_back:
                    setLeftBtn();
                    break;
            }
        }
    };
    /**
     * Created by initStatusBar when tinting is enabled, or on demand by getTintManager;
     * hideStatusBar expects it to exist already.
     */
    protected SystemBarTintManager mTintManager;

    /**
     * Subclass hooks, each called once from onCreate after the header exists, in the order
     * initView, initValue, initEvent.
     */
    protected abstract void initValue();

    protected abstract void initEvent();

    protected abstract void initView();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView or Android throws. The resize input
        // mode shrinks the window so the keyboard does not cover focused fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //设置无标题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fragment state is stripped before super.onCreate, because that is where the support
        // FragmentActivity restores fragments from the bundle. Without this, old fragment
        // instances would come back alongside the ones the subclass adds again. The support key, a
        // capitalized variant and the platform key are all removed.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("Android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        // Registers this activity in the shared stack so Assistant.getCurrentActiviy can return
        // it; onDestroy pops it again.
        Assistant.getInstance().getActivityManager().pushActivity(this);
        setContentView(getContentViewLayout());
        vTitleBar = findViewById(R.id.title_bar);
        // Both ids are looked up in the content layout and are null when a subclass layout lacks
        // them; setHeadVisable checks them for null.
        vContentView = findViewById(R.id.fl_base);
        initStatusBar();

        // The header is built before the subclass hooks, so initView can already use mTitle,
        // ivBack, tvRight and ivRight.
        initHeadView();
        initView();
        initValue();
        initEvent();
    }

    /**
     * 设置状态栏颜色,Android > 4.4的设置,如果想单独设置状态栏,重写这个方法
     */
    @SuppressLint("InlinedApi")
    protected void initStatusBar() {
        // Runs only on KitKat (API 19) and later, where a translucent status bar is available. A
        // subclass that returns false from getStatusBarEnable keeps the normal system bar.
        if (getStatusBarEnable() &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mTintManager == null) {
                mTintManager = new SystemBarTintManager(this);
            }
            //使用沉浸式状态栏,如果没有调用hide之前都是使用这
            mTintManager.setStatusBarTintEnabled(true);
            // Alpha 0 makes the black tint invisible, so the layout shows behind the translucent
            // status bar.
            mTintManager.setStatusBarAlpha(0f);
            //背景颜色
            mTintManager.setStatusBarTintColor(Color.BLACK);
            //状态栏亮色模式
            SystemBarTintManager.StatusBarLightMode(this);
        }
    }

    /**
     * Override to return false to skip tinting in initStatusBar and to hide the header's
     * status_bar view in initHeadView.
     */
    public boolean getStatusBarEnable(){
        return true;
    }

    /**
     * Creates the manager lazily, so callers still get an instance when initStatusBar skipped
     * tinting.
     */
    public SystemBarTintManager getTintManager() {
        if(mTintManager == null) {
            mTintManager = new SystemBarTintManager(this);
        }
        return mTintManager;
    }

    /**
     * 影藏上面系统状态显示
     */
    @SuppressLint("InlinedApi")
    protected void hideStatusBar() {
        //4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Needs mTintManager from initStatusBar or getTintManager. Alpha 1 with color 0x0000,
            // which is fully transparent, still leaves the tint view invisible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTintManager.setStatusBarTintEnabled(false);
            //设置透明度
            mTintManager.setStatusBarAlpha(1);
            mTintManager.setStatusBarTintColor(0x0000);
        }
    }

    /**
     * 返回需要填充内容布局的id
     */
    protected int getContentViewLayout() {
        // Subclasses may return their own layout. activity_base2 turns on the status bar padding
        // in setHeadVisable, and fl_base is the default container for setInstanceFragment.
        return R.layout.activity_base;
    }

    /**
     * 获取头部样式，子类可重写实现自定义头部样式
     * eg: getTitleLayoutId = R.layout.xxxxxxx
     *
     * @return
     */
    public int getTitleLayoutId() {
        return R.layout.include_mainhead_white;
    }

    protected void initHeadView() {
        // The header is added to android.R.id.content after setContentView, so it becomes a later
        // child drawn above the content layout rather than placed inside it.
        ViewGroup vInclude = (ViewGroup) this.findViewById(android.R.id.content);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so layout params are set explicitly below: full width, with
        // height wrapping the header.
        mTitleView = this.getLayoutInflater().inflate(getTitleLayoutId(), null);
        //状态栏
        vStatusBar = mTitleView.findViewById(R.id.status_bar);
        //上部分 安卓版本4.4及以上才适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getStatusBarEnable()) {
            vStatusBar.setVisibility(View.VISIBLE);
        } else {
            vStatusBar.setVisibility(View.GONE);
        }
        mTitle = (TextView) mTitleView.findViewById(R.id.tv_title);
        ivBack = (ImageButton) mTitleView.findViewById(R.id.iv_back);
        tvRight = (TextView) mTitleView.findViewById(R.id.tv_right);
        ivRight = (ImageView) mTitleView.findViewById(R.id.iv_right);
        titleLine = null;

        // Only the back button is optional; the header layout must contain tv_right and iv_right,
        // because their listeners are set without a null check.
        if (ivBack != null)
            ivBack.setOnClickListener(listener);

        ivRight.setOnClickListener(listener);
        tvRight.setOnClickListener(listener);

        mTitleView.setLayoutParams(lp);
        vInclude.addView(mTitleView);
        // The header starts hidden; subclasses call setHeadVisable(true) to show it.
        setHeadVisable(false);
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusHeight() {
        int statusHeight = 0;
        // Looks up the platform dimen by name and returns 0 when no resource id is found, so
        // callers then add no padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }


    /**
     * 显示或者隐藏头部的状态,默认为隐藏
     */
    public void setHeadVisable(boolean isVisable) {
        if (null != mTitleView) {
            if (isVisable) {
                mTitleView.setVisibility(View.VISIBLE);
                if (vTitleBar != null) {
                    vTitleBar.setVisibility(View.VISIBLE);
                }
                //加容错处理，不重写方法也不虞
                if (getContentViewLayout() == R.layout.activity_base2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && vContentView != null) {
                    vContentView.setPadding(0, getStatusHeight(), 0, 0);
                }
            } else {
                mTitleView.setVisibility(View.GONE);
                if (vTitleBar != null) {
                    vTitleBar.setVisibility(View.GONE);
                }
                if (getContentViewLayout() == R.layout.activity_base2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && vContentView != null) {
                    vContentView.setPadding(0, 0, 0, 0);
                }
            }
        }
    }


    public void showLoading() {
        showLoading(true, null);
    }

    public void showLoading(boolean cancelAble) {
        showLoading(cancelAble, null);
    }

    public void showLoading(final String title) {
        showLoading(true, title);
    }

    /**
     * @param cancelAble 是否能取消
     */
    public void showLoading(final boolean cancelAble, final String title) {
        // Shows the dialog at once on the main thread. On any other thread it posts the same steps
        // through runOnUiThread, because dialogs must be touched from the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 默认可以
            if (mLoadingDialog == null) {
                // Only the first call passes title to createLoadingDialog; once mLoadingDialog
                // exists, later titles are not applied, while cancelAble is reapplied on every
                // call. A null result means nothing is shown.
                mLoadingDialog = MyProgressDialog.createLoadingDialog(this, title);
                if (mLoadingDialog == null) {
                    return;
                }
                mLoadingDialog.setCanceledOnTouchOutside(false);
            }
            mLoadingDialog.setCancelable(cancelAble);
            mLoadingDialog.show();
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = MyProgressDialog.createLoadingDialog(BaseActivity.this, title);
                        if (mLoadingDialog == null) {
                            return;
                        }
                        mLoadingDialog.setCanceledOnTouchOutside(false);
                    }
                    mLoadingDialog.setCancelable(cancelAble);
                    mLoadingDialog.show();
                }
            });
        }
    }

    public boolean loadingIsShow() {
        // False when the dialog was never created.
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    public void dismissLoading() {
        // Uses the same thread handling as showLoading; with no dialog, or a hidden one, nothing
        // happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 左边按钮,默认是onBackPressed(),可以不调用,直接重写
     */
    protected void setLeftBtn() {
        // Default back action, reached from both the back icon and tv_back.
        onBackPressed();
    }

    /**
     * 清理右边文字
     */
    public void setRightGone() {
        if (tvRight != null) {
            tvRight.setText("");
            // Uses INVISIBLE rather than GONE, so the right slot keeps its width and the title
            // does not shift.
            tvRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 顯示右边文字
     */
    public void setRightVisible() {
        if (tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleBackgroundColor(int color) {
        if (mTitleView != null) {
            mTitleView.setBackgroundColor(color);
        }
    }

    /**
     * 设置头部的文字,可不调用改方法,重写setTitle方法
     */
    protected void setCurTitle(int str) {
        if (mTitle != null) {
            mTitle.setText(str);
        }
    }

    /**
     * 设置头部的文字,可不调用改方法,重写setTitle方法
     */
    protected void setCurTitle(String str) {
        if (mTitle != null) {
            mTitle.setText(str);
        }
    }

    //标题点击的监听事件
    public void setTitleClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this cannot clear a click listener already set on the
        // title.
        if (getTextTitle() != null && listener != null) {
            getTextTitle().setOnClickListener(listener);
        }
    }
    /**==========================点击后动作=====================================*/

    /**
     * 设置右边文字,可不调用改方法,重写setRightText方法
     */
    public View setRightText(int str) {
        if (tvRight == null)
            return null;
        tvRight.setVisibility(View.VISIBLE);
        // Clears any background on tvRight and makes it visible each time; returns null when the
        // header has no tv_right.
        tvRight.setBackgroundColor(Color.TRANSPARENT);
        tvRight.setText(str);
        return tvRight;
    }

    /**
     * 设置右边文字,可不调用改方法,重写setRightText方法
     */
    public View setRightText(String str) {
        if (tvRight == null)
            return null;
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setBackgroundColor(Color.TRANSPARENT);
        tvRight.setText(str);
        return tvRight;
    }

    public void setRightBtnLinstener(View.OnClickListener l) {
        this.rightBtnListener = l;
    }

    /**
     * Called for clicks on either right-hand view. The listener receives null instead of the
     * clicked view, so it must not read its argument.
     */
    protected void setRightBtn() {
        if (rightBtnListener != null) {
            rightBtnListener.onClick(null);
        }
    }
    /**==========================点击后动作=====================================*/

    public void setTitle(CharSequence title) {
        // Keeps the window title and the header text in sync, so subclasses can use the standard
        // setTitle.
        super.setTitle(title);
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public TextView getTextTitle() {
        return mTitle;
    }

    public ImageView getImageViewBack() {
        return ivBack;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public View setLeftBtnIco(int ico) {
        if (ivBack == null)
            return null;
        // Icon 0 hides the back button with INVISIBLE, which keeps its space; any other id shows
        // that drawable.
        if (ico == 0) {
            ivBack.setVisibility(View.INVISIBLE);
        } else {
            ivBack.setImageResource(ico);
            ivBack.setVisibility(View.VISIBLE);
        }
        return ivBack;
    }

    public View setRightBtnIco(int ico) {
        if (ivRight == null)
            return null;
        // Hides the right text so only the icon shows, which also makes getRightBtn return
        // ivRight.
        if (tvRight != null)
            tvRight.setVisibility(View.GONE);
        ivRight.setImageResource(ico);
        ivRight.setVisibility(View.VISIBLE);
        return ivRight;
    }

    public View setRightBtnText(String str){
        tvRight.setText(str);
        tvRight.setVisibility(View.VISIBLE);
        return tvRight;
    }
    public View setRightBtnText(int str){
        tvRight.setText(str);
        tvRight.setVisibility(View.VISIBLE);
        return tvRight;
    }

    //显示标题下方的分隔线
    public void showLine(){
        titleLine.setVisibility(View.VISIBLE);
    }
    public void showLine(boolean isShow){
        if(isShow)   titleLine.setVisibility(View.VISIBLE);
        else         titleLine.setVisibility(View.GONE);
    }
    //隐藏分隔线
    public void hideLine(){
        titleLine.setVisibility(View.GONE);
    }

    public void setTitleBackground(int background) {
        mTitleView.setBackgroundResource(background);
    }

    public View getTitleLayout() {
        return mTitleView;
    }

    public View getRootView() {
        return getWindow().getDecorView();
    }

    public View getLeftBtn() {
        return ivBack;
    }

    public View getRightBtn() {
        // The text view takes priority over the icon; returns null when neither right-hand view is
        // visible.
        if (tvRight.getVisibility() == View.VISIBLE)
            return tvRight;
        if (ivRight.getVisibility() == View.VISIBLE)
            return ivRight;
        return null;
    }

    @Override
    protected void onResume() {
        // Analytics resume is reported before super.onResume, and pause after super.onPause.
        // Subclasses can override onResumeUmeng or onPauseUmeng to report differently.
        onResumeUmeng();
        super.onResume();
    }

    protected void onResumeUmeng(){
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        onPauseUmeng();
    }

    protected void onPauseUmeng(){
        MobclickAgent.onPause(this);
    }

    /**
     * Uses the fragment's canonical class name as its tag. If a fragment with that tag is already
     * attached, the passed instance is dropped and nothing changes.
     */
    protected void setInstanceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        LogUtil.i("qqq", "if(fm.findFragmentByTag(TAG_MAIN) == null) :" + (fm.findFragmentByTag(fragment.getClass().getCanonicalName()) == null));
        if (fm.findFragmentByTag(fragment.getClass().getCanonicalName()) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes whatever fl_base holds first. commit is asynchronous, so the
            // fragment is attached later, not when this method returns.
            ft.replace(R.id.fl_base, fragment, fragment.getClass().getCanonicalName());
            ft.commit();
        }
    }

    /**
     * 获取父类中实例的Bean
     *
     */
    protected <T extends Fragment> T setInstanceFragment(int vid, Class cla) {
        // Returns the fragment already tagged with the class name, or creates one through the
        // no-argument constructor and puts it in container vid. If creation fails, the error is
        // printed, an empty transaction is committed and null is returned. A new fragment comes
        // back committed but not yet attached.
        T value = null;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(cla.getCanonicalName()) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            try {
                value = (T) cla.newInstance();
                ft.replace(vid, value, cla.getCanonicalName());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            ft.commit();
        } else {
            value = (T) fm.findFragmentByTag(cla.getCanonicalName());
        }
        return value;
    }

    /**
     * 获取父类中实例的Bean
     */
    protected <T extends Fragment> T setInstanceFragment(Class cla) {
        // Same lookup-or-create as above, with fl_base as the container.
        return setInstanceFragment(R.id.fl_base, cla);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Removing the fragment keys after super has saved state keeps fragments out of the
        // bundle, which matches the removal in onCreate; both save overrides do the same.
        outState.remove("android:support:fragments");
        outState.remove("Android:support:fragments");
        outState.remove("android:fragments");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
        outState.remove("Android:support:fragments");
        outState.remove("android:fragments");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results go to UMShareAPI first, then every non-null fragment in this activity's
        // manager gets the same result. Child fragments nested inside them are not reached by this
        // loop.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();//这里面只去当前fragmentActivitiy管理的fragment实例对象
        //把结果分发给当前管理的各个Fragment
        if (fm != null && fm.getFragments() != null && !fm.getFragments().isEmpty()) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // Every top-level fragment receives each permission result, whatever request code it
            // used, so fragments must filter by requestCode.
            for (Fragment fragment : fm.getFragments()) {
                if(fragment != null){
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // GsonHttpUtil.cancelAll is given this activity, and the loading dialog is closed before
        // the window goes away. The activity then leaves the stack it joined in onCreate.
        GsonHttpUtil.cancelAll(this);//取消所有的请求
        dismissLoading();
        Assistant.getInstance().getActivityManager().pop(this);
        super.onDestroy();
    }
}
