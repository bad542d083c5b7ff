/*
 * Builds the settings screen: it shows the cache size, the app version and an update badge, and
 * routes taps on its rows to shortcut creation, account security, cache clearing and version
 * checks. It also opens a bottom exit sheet. initView builds that sheet once and wires its three
 * buttons, and onClick only shows it. onResume resets the account row label each time the screen
 * returns, and the cache label is read again after every clear.
 */
package com.elvinix.tagsay.ui.center;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.VersionManager;
import com.elvinix.tagsay.manager.cache.CacheManager;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.main.MainActivity;
import com.elvinix.tagsay.ui.taiziyuan.TaiElementDlgActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import org.xutils.view.annotation.ViewInject;

public class MySettingFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_warn_set)
    private LinearLayout llWarnSet;

    @ViewInject(R.id.ll_account_safe)
    private LinearLayout llAccountSafe;

    @ViewInject(R.id.ll_check_version)
    private LinearLayout llCheckVersion;

    @ViewInject(R.id.ll_clear_cache)
    private LinearLayout llClearCache;

    @ViewInject(R.id.tv_setting_exit)
    private TextView tvSettingExit;

    @ViewInject(R.id.tv_account_safe)
    private TextView tvAccountSafe;

    @ViewInject(R.id.tv_cache_size)
    private TextView tvCacheSize;

    /**
     * Bound to tv_remind. It is shown only if VersionManager.mIsUpdate is true when initView runs.
     */
    @ViewInject(R.id.tv_remind)
    private TextView rvRemind;
    private Vibrator vibrator = null;
    private LinearLayout popLayout;

    private TextView popExit;
    private TextView popClose;
    private TextView popCancel;


    private View popView;

    /**
     * Created once in initView and reused for every tap on the exit row, so it must exist before
     * onClick can show it.
     */
    private PopupWindow popupWindow;

    @ViewInject(R.id.ll_tai_short_cut)
    private LinearLayout ll_tai_short_cut;
    @ViewInject(R.id.tv_cur_version)
    private TextView tvCurVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreateView so that it is in place when the base
        // class creates the view. MycenterFragment uses the same order.
        mLayoutId = R.layout.fragment_my_setting;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        tvCacheSize.setText(CacheManager.getCacheSize(getContext()));
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            // The label is "V" plus versionName, so versionName 2.3.1 gives "V2.3.1". If the
            // package lookup fails, the label keeps its layout text.
            tvCurVersion.setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The flag is read only here, so it is not checked again until initView runs again.
        if (VersionManager.mIsUpdate) {
            rvRemind.setVisibility(View.VISIBLE);
        }else{
            rvRemind.setVisibility(View.GONE);
        }

        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);

        // Inflated with a null parent because the sheet lives in its own popup window, not in the
        // fragment's view tree.
        popView = getActivity().getLayoutInflater().inflate(R.layout.layout_exit_window, null);
        popupWindow = new PopupWindow(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // These calls replace the sizes given to the constructor. The popup then covers the whole
        // window, and its tinted background dims everything behind the panel.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // A translucent dark grey used as the full-window backdrop. Its alpha of 0x4D is about 30%
        // opacity.
        ColorDrawable color = new ColorDrawable(0x4D202020);
        // 设置PopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 设置弹出窗体的布局
        popupWindow.setContentView(popView);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(color);
        // 设置弹出窗体显示时的动画，从底部向上弹出
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        // popLayout is the visible panel inside the full-window content, and its bounds decide
        // what counts as a tap outside.
        popLayout = (LinearLayout) popView.findViewById(R.id.popLayout);

        /**
         * 下面调出窗口的主体界面的内容
         */

        popExit = (TextView) popView.findViewById(R.id.tv_window_btn1);
        popClose = (TextView) popView.findViewById(R.id.tv_window_btn2);
        popCancel  = (TextView)popView.findViewById(R.id.tv_window_cancel);
        popExit.setText(R.string.text_exit);
        popClose.setText(R.string.text_close);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: the panel spans x 0..1080 and starts at y 1500. A touch at y 400 lies
                // above the panel, so the sheet is dismissed.
                if (event.getX() < popLayout.getLeft() || event.getX() > popLayout.getRight()
                        || event.getY() < popLayout.getTop() || event.getY() > popLayout.getBottom()) {
                    popupWindow.dismiss();
                }
                // Returning false lets the popup keep handling the event, so the buttons inside
                // the panel still get their clicks.
                return false;
            }
        });

        // 退出按钮的点击事件的处理
        popExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading indicator shown here is dismissed in each logout callback.
                showLoading(false);

                // Both onLogOut and onLoginSuccess lead back to MainActivity, but only while the
                // fragment is still attached, because the callback can arrive after the user has
                // left.
                UserManger.getInstance().logout(true, new UserManageCallback() {
                    @Override
                    public void onLogOut() {
                        super.onLogOut();
                        if (getActivity() != null) {
                            dismissLoading();
                            IntentUtil.intent(getActivity(), MainActivity.class);
                        }
                    }

                    @Override
                    public void onLoginSuccess() {
                        if (getActivity() != null) {
                            dismissLoading();
                            IntentUtil.intent(getActivity(), MainActivity.class);
                        }
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                        // This failure path dismisses the loading indicator and shows the message
                        // without checking getActivity().
                        dismissLoading();
                        ToastUtil.show(msg);
                    }
                });
                // The sheet closes at once, without waiting for the logout callback; only the
                // loading indicator stays visible.
                popupWindow.dismiss();
            }
        });

        // 关闭按钮的点击事件的处理
        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // All tracked activities are finished first, and then System.exit(0) ends the
                // process.
                Assistant.getInstance().getActivityManager().popAllActivity();
                System.exit(0);
            }
        });

        //取消按钮点击事件的处理
        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {
        llWarnSet.setOnClickListener(this);
        ll_tai_short_cut.setOnClickListener(this);
        llAccountSafe.setOnClickListener(this);
        llCheckVersion.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        tvSettingExit.setOnClickListener(this);
    }

    /**
     * Handles the rows wired in initEvent. A view id with no case here falls through and nothing
     * happens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tai_short_cut:

                // The shortcut intent targets TaiElementDlgActivity. It is built from the
                // application-wide Assistant instance, not from this fragment's activity.
                Intent intent = new Intent(Assistant.getInstance(), TaiElementDlgActivity.class);
                boolean success = IntentUtil.createShortCut(getContext(), getString(R.string.text_titanium), R.drawable.icon_taiyuansu_desktop, intent);
                if (success) {
                    ToastUtil.show(R.string.text_short_cut_success);
                } else {
                    ToastUtil.show(R.string.text_short_cut_fail);
                }
                // SharedManager.cancelShowSubShortCut runs whether shortcut creation succeeded or
                // failed.
                SharedManager.cancelShowSubShortCut();

                break;
            case R.id.ll_account_safe:
                // Users who have a password go to MyIdSafetyActivity; all others are sent to
                // SetNewPhoneActivity.
                if (UserManger.getInstance().hasPassword()) {
                    IntentUtil.intent(getActivity(), MyIdSafetyActivity.class);
                } else {
                    SetNewPhoneActivity.startActivity(getActivity());
                }

                break;
            case R.id.ll_clear_cache:
                clearAppCach();
                // The success toast is shown unconditionally once clearAppCach returns.
                ToastUtil.show(R.string.toast_clear_cache_suc);
                break;
            case R.id.ll_check_version:
                // A new VersionManager is created on each tap.
                VersionManager vManger = new VersionManager();
                vManger.updateVersion(getActivity(), true);
                break;
            case R.id.tv_setting_exit:
                // Shown at the bottom of the window that holds tvSettingExit, with zero offsets;
                // the AnimBottom style slides it up.
                popupWindow.showAtLocation(tvSettingExit, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the label follows a password set on another screen, for
        // example after coming back from SetNewPhoneActivity.
        if (UserManger.getInstance().hasPassword()) {
            tvAccountSafe.setText(R.string.text_set_account_safe);
        } else {
            tvAccountSafe.setText(R.string.text_set_password);
        }
    }

    /**
     * Clears the local cache and the HTTP layer's cache, then reads the size again so the label
     * shows the value after the clear.
     */
    private void clearAppCach() {

        CacheManager.clearCache(getContext());
        GsonHttpUtil.clearCache();
        tvCacheSize.setText(CacheManager.getCacheSize(getContext()));
    }
}
