/*
 * Login screen. The login button checks that username and password are non-empty after trimming,
 * then hands them to UserManger.login. The two text links open the password-recovery and
 * registration flows. A LoginPresenter is built for the host activity, and the telephony device id
 * is read during setup. requestNavList can fetch the navigation list and announce it over
 * EventBus.
 */
package com.elvinix.tagsay.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.NavListBean;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.sort.AGetNavListPresenter;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.edt_login_username)
    private ClearEditText edtLoginUsername;
    @ViewInject(R.id.edt_login_pwd)
    private ClearEditText edtLoginPwd;
    @ViewInject(R.id.tv_login_forget)
    private TextView tvLoginForget;
    @ViewInject(R.id.btn_login)
    private Button btnLogin;
    @ViewInject(R.id.tv_login_regist)
    private TextView tvLoginRegist;
    @ViewInject(R.id.iv_login_avatar)
    private ImageView ivLoginAvatar;

    /**
     * Bound to the host activity in initView.
     */
    ILoginPresenter iLoginPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_login;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        iLoginPresenter = new LoginPresenter(getActivity());
    }

    @Override
    protected void initValue() {
        FragmentActivity activity = getActivity();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(FragmentActivity.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
    }

    @Override
    protected void initEvent() {
        btnLogin.setOnClickListener(this);
        tvLoginRegist.setOnClickListener(this);
        tvLoginForget.setOnClickListener(this);
    }

    /**
     * The empty default is set at construction and replaced by the device id in initValue.
     */
    private String deviceId = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: {
                // The username is checked first, so with both fields empty only the username
                // prompt appears.
                if (TextUtils.isEmpty(edtLoginUsername.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_input_user_null));
                } else if (TextUtils.isEmpty(edtLoginPwd.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_input_pwd_null));
                } else {
                    requestLogin();
                }
                break;
            }
            case R.id.tv_login_forget: {
                // Opens the first step of password recovery, which later leads to
                // ForgetPwdResetActivity.
                IntentUtil.intent(getActivity(), ForgetPwdVerifyActivity.class);
                break;
            }
            case R.id.tv_login_regist: {
                // Starts registration at its verification step.
                IntentUtil.intent(getActivity(), RegistVerifyActivity.class);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 登录请求
     */
    private void requestLogin() {
        // Sends the trimmed username and password, the same values that passed validation in
        // onClick.
        UserManger.getInstance().login(getActivity(), edtLoginUsername.getText().toString().trim(), edtLoginPwd.getText().toString().trim(), true);
    }

    private void requestNavList() {
        // The anonymous subclass supplies both result callbacks; getNavList then starts the fetch.
        AGetNavListPresenter aGetNavListPresenter = new AGetNavListPresenter() {
            @Override
            public void onGetNavListFulfill(NavListBean.DataEntity data) {
                // A null result posts nothing, and onError is empty, so a failure produces no
                // event.
                if (data != null) {
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.NAV_LIST));
                }
            }

            @Override
            public void onError(String e) {

            }
        };
        aGetNavListPresenter.getNavList();
    }
}
