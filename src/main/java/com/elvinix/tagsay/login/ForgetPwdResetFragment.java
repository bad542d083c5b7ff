/*
 * Final step of password recovery. It takes the phone number and verification code that the verify
 * step passes through the activity's intent, checks the new password and its confirmation, and
 * submits all three through UserManger.forgetPwd. Nothing is sent until every check passes.
 */
package com.elvinix.tagsay.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

public class ForgetPwdResetFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.edt_forget_new_pwd)
    private ClearEditText edtForgetNewPwd;
    @ViewInject(R.id.edt_forget_agin_pwd)
    private ClearEditText edtForgetAginPwd;
    @ViewInject(R.id.btn_forget_complete)
    private Button btnForgetComplete;

    /**
     * Filled in initValue from the "phone" and "code" extras; getStringExtra gives null if an
     * extra is absent, which replaces this empty default.
     */
    private String phone = "";
    private String code = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_forget_pwd_reset;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // Reads the host activity's intent rather than fragment arguments, so this fragment
        // depends on running inside ForgetPwdResetActivity started with those keys.
        phone = getActivity().getIntent().getStringExtra("phone");
        code = getActivity().getIntent().getStringExtra("code");
    }

    @Override
    protected void initEvent() {
        btnForgetComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_complete:
                // The checks run in order and stop at the first failure: empty new password, then
                // length, then empty confirmation, then mismatch. Each compares trimmed text.
                if (TextUtils.isEmpty(edtForgetNewPwd.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_set_pwd));
                } else if (edtForgetNewPwd.getText().toString().trim().length() > 12 || edtForgetNewPwd.getText().toString().trim().length() < 6) {
                    ToastUtil.show(getString(R.string.toast_input_pwd_erro));
                } else if (TextUtils.isEmpty(edtForgetAginPwd.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_set_pwd_agin));
                } else if (!edtForgetNewPwd.getText().toString().trim().equals(edtForgetAginPwd.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_pwd_diff));
                } else {
                    requestForgetPwd();
                }
                break;
        }
    }

    /**
     * 忘记密码设置新密码请求
     */
    private void requestForgetPwd() {
        UserManger.getInstance().forgetPwd(phone, edtForgetNewPwd.getDate(), code, getActivity());
    }
}
