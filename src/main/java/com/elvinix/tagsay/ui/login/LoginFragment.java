/*
 * Drives the login form and the WeChat, QQ and Weibo logins. Account login checks the inputs and
 * the network before calling UserManger.login. Each platform button asks UMShareAPI for the user's
 * profile and passes chosen fields to UserManger.platformLogin. Both paths share the loading
 * dialog. On success both call back, which after a short delay either opens MainActivity or
 * returns to the screen that asked for login, depending on the can-back flag LoginActivity
 * received.
 */
package com.elvinix.tagsay.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.main.MainActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 登录的主页面，输入用户名密码登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.btn_login)
    private Button btnLogin;
    @ViewInject(R.id.tv_login_regist)
    private TextView tvLoginRegist;
    @ViewInject(R.id.tv_login_forget)
    private TextView tvLoginForget;
    @ViewInject(R.id.edt_login_username)
    private ClearEditText edtLoginUsername;
    @ViewInject(R.id.edt_login_pwd)
    private ClearEditText edtLoginPwd;
    @ViewInject(R.id.iv_login_avatar)
    private ImageView ivLoginAvatar;
    @ViewInject(R.id.iv_qq)
    private View vQQLoginView;
    @ViewInject(R.id.iv_weixin)
    private View vWeixinLoginView;
    @ViewInject(R.id.iv_sina)
    private View vSinaLoginView;
    /**
     * Mirrors LoginActivity's flag from the same intent extra; back uses it to choose where to go
     * after a successful login.
     */
    private boolean mIsCanBack = true;
    /**
     * Fetched again with UMShareAPI.get on each platform tap; only those click handlers use it.
     */
    private UMShareAPI umShareAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_login;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The default is true, as in LoginActivity, so the overload that stores an intercepted
        // intent and omits the flag leaves back enabled.
        mIsCanBack = getActivity().getIntent().getBooleanExtra(LoginActivity.INTENT_CAN_BACK, true);
    }

    @Override
    protected void initValue() {
        edtLoginUsername.setText(SharedManager.getLoginAccount());

        // A non-empty message passed through LoginActivity.startActivity is shown once as a toast
        // when the form opens.
        String msg = getActivity().getIntent().getStringExtra(LoginActivity.INTENT_MSG);
        if (!StringUtil.isEmptyOrNull(msg)) {
            ToastUtil.show(msg);
        }
    }

    @Override
    protected void initEvent() {
        btnLogin.setOnClickListener(this);
        tvLoginRegist.setOnClickListener(this);
        tvLoginForget.setOnClickListener(this);
        vQQLoginView.setOnClickListener(this);
        vWeixinLoginView.setOnClickListener(this);
        vSinaLoginView.setOnClickListener(this);
        edtLoginPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on any editor action from the password field, such as the keyboard's done
                // key, and returns false so the event is not marked as handled.
                requestLogin();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: // 点击登录
                requestLogin();
                break;
            case R.id.tv_login_forget: // 忘记密码
                // Forgot-password and register open their own activities through IntentUtil and
                // leave this screen in place.
                IntentUtil.intent(getActivity(), ForgetPwdVerifyActivity.class);
                break;
            case R.id.tv_login_regist: // 注册用户
                IntentUtil.intent(getActivity(), RegistVerifyActivity.class);
                break;
            case R.id.iv_weixin:
                umShareAPI = UMShareAPI.get(getContext());
                // The platform must be supported on this device before any request starts;
                // otherwise only the error toast shows and no loading dialog opens.
                if (umShareAPI.isSupport(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showLoading(false);
                    umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            // Apart from the null case, fields are read from the profile map by
                            // key, and a missing key passes null on to platformLogin.
                            if (map == null) {
                                ToastUtil.show(R.string.error_platform_login_fail);
                            } else {
                                // WeChat passes both openid and unionid, while QQ and Weibo below
                                // pass their "uid" with a null unionid. The type strings "wx",
                                // "qq" and "weibo" tell platformLogin which platform the ids came
                                // from.
                                requestLogin("wx", map.get("openid"), map.get("unionid"), map.get("screen_name"),
                                        map.get("profile_image_url"), map.get("gender"));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            // Errors and cancels close the loading dialog here, because no login
                            // call follows that would close it.
                            dismissLoading();
                            ToastUtil.show(R.string.error_platform_login_fail);
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            dismissLoading();
                        }
                    });
                } else {
                    ToastUtil.show(R.string.error_not_weixin);
                }
                break;
            case R.id.iv_qq:
                umShareAPI = UMShareAPI.get(getContext());
                if (umShareAPI.isSupport(getActivity(), SHARE_MEDIA.QQ)) {
                    showLoading(false);
                    umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            if (map == null) {
                                ToastUtil.show(R.string.error_platform_login_fail);
                            } else {
                                // QQ's id is read from the "uid" key, not "openid".
                                requestLogin("qq", map.get("uid"), null, map.get("screen_name"), map.get("profile_image_url"),
                                        map.get("gender"));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            dismissLoading();
                            ToastUtil.show(R.string.error_platform_login_fail);
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            dismissLoading();
                        }
                    });
                } else {
                    ToastUtil.show(R.string.error_not_qq);
                }
                break;
            case R.id.iv_sina:
                umShareAPI = UMShareAPI.get(getContext());
                if (umShareAPI.isSupport(getActivity(), SHARE_MEDIA.SINA)) {
                    showLoading();
                    umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            if (map == null) {
                                ToastUtil.show(R.string.error_platform_login_fail);
                            } else {
                                requestLogin("weibo", map.get("uid"), null, map.get("screen_name"), map.get("profile_image_url"),
                                        map.get("gender"));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            dismissLoading();
                            ToastUtil.show(R.string.error_platform_login_fail);
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            dismissLoading();
                        }
                    });
                } else {
                    ToastUtil.show(R.string.error_not_sina);
                }
                break;
        }
    }

    /**
     * All three platform callbacks share this. On success it shows a toast and goes through back,
     * which closes the dialog after its delay; on failure it closes the dialog at once and shows
     * the returned message.
     */
    private void requestLogin(String type, String openid, String unionid, String nickName, String headPortrait, String sex) {
        UserManger.getInstance().platformLogin(type, openid, unionid, nickName, headPortrait,
                sex, false, new UserManageCallback() {
                    @Override
                    public void onLoginSuccess() {
                        ToastUtil.show(Assistant.getInstance().getString(R.string.toast_login_suc));
                        back();
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                        dismissLoading();
                        ToastUtil.show(msg);
                    }
                }
        );
    }

    /**
     * 登陆方法
     */
    private void requestLogin() {
        // Checks stop at the first failure: blank trimmed username, blank trimmed password, a
        // password getDate value under 6 characters, then no network.
        if (TextUtils.isEmpty(edtLoginUsername.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.toast_input_user_null));
        } else if (TextUtils.isEmpty(edtLoginPwd.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.toast_input_pwd_null));
        } else if (edtLoginPwd.getDate().length() < 6) {
            ToastUtil.show(getString(R.string.toast_pwd_length_err));
        } else if (!GsonHttpUtil.isNetworkConnecting()) {
            ToastUtil.show(R.string.f_nowifi);
        } else {
            // The trimmed account and password are sent, so spaces typed at either end are
            // dropped.
            String account = edtLoginUsername.getText().toString().trim();
            String password = edtLoginPwd.getText().toString().trim();
            // Loading shows only after every check passes; the two callbacks below close it.
            showLoading(false);
            Log.e("登录界面", "开始登录");
            UserManger.getInstance().login(account, password, false, new UserManageCallback() {
                @Override
                public void onLoginSuccess() {
                    Log.e("登录界面", "登录成功");
                    ToastUtil.show(Assistant.getInstance().getString(R.string.toast_login_suc));
                    back();
                }

                @Override
                public void onLoginFailed(String msg) {
                    Log.e("登录界面", "登录失败");
                    dismissLoading();
                    ToastUtil.show(msg);
                }
            });
        }
    }


    /**
     * Waits 300 ms on the main looper before navigating, and if the hosting activity is already
     * gone it only closes the loading dialog. The activity is checked again inside the delayed
     * task, because it can finish during the wait.
     */
    private void back() {
        if (getBaseActivity() == null) {
            dismissLoading();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (getActivity() == null) {
                    return;
                }

                // With back disabled, MainActivity opens and the login activity closes. Otherwise
                // the login activity finishes with RESULT_OK, so a caller that used
                // startActivityForResult receives success.
                if (!mIsCanBack) {
                    IntentUtil.intent(getContext(), MainActivity.class);
                    getActivity().finish();
                } else {
                    // The screen that sent the user here to log in (LoginActivity's "extra") opens now.
                    Intent toIntent = getActivity().getIntent().getParcelableExtra("extra");
                    if (toIntent != null) {
                        startActivity(toIntent);
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }, 300L);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a canceled result for request code 5650 is handled here, and it only closes the
        // loading dialog; other results go to the superclass alone.
        if (requestCode == 5650 && resultCode == Activity.RESULT_CANCELED) {
            dismissLoading();
            //取消了登录
        }
    }


}
