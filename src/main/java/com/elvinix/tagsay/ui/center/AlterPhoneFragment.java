/*
 * Runs the first step of changing the phone number by checking the user's password before going
 * on. On Next, the typed password is trimmed and encoded with UserManger.passwordEncode. It is
 * then compared with the encoded login password kept in SharedManager. If it matches, the fragment
 * opens AlterPhoneVerifyActivity with the encoded password and closes its own activity.
 */
package com.elvinix.tagsay.ui.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

/**
 * Function 修改手机号前验证密码
 */
public class AlterPhoneFragment extends BaseFragment implements View.OnClickListener {
    /** 下一步*/
    @ViewInject(R.id.btn_alter_phone_next)
    private Button btnAlterPhoneNext;

    /** 验证码*/
    @ViewInject(R.id.tv_alter_verify_hint)
    private TextView tvAlterVerifyHint;
    /** 密码*/
    @ViewInject(R.id.edt_use_pwd)
    private ClearEditText edtUsePwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_alter_phone;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {


    }

    @Override
    protected void initEvent() {
        btnAlterPhoneNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_alter_phone_next:
                String pwd = edtUsePwd.getText().toString().trim();
                // Input that is only whitespace trims to empty, so it gets the password-required
                // toast.
                if(TextUtils.isEmpty(pwd)){
                    ToastUtil.show(R.string.toast_input_pwd_null);
                    return;
                }
                // The password check runs only when a login password is stored. If none is stored,
                // any non-empty input moves on to the next step.
                if(!StringUtil.isEmptyOrNull(SharedManager.getLoginPwd())){
                    if(!SharedManager.getLoginPwd().equals(UserManger.passwordEncode(pwd))) {
                        ToastUtil.show(R.string.toast_pwd_erro);
                        return;
                    }
                }
                // Only the encoded form is handed on, because the next step sends it to the server
                // as the password field.
                AlterPhoneVerifyActivity.startActivity(getActivity(), UserManger.passwordEncode(pwd));
                // The activity is finished so Back from the verify screen skips this step. The
                // null check covers a fragment that is no longer attached.
                if(getActivity()!=null){
                    getActivity().finish();
                }
                break;
        }
    }
}
