/*
 * Shows the account-and-security menu. Its two rows each open another screen: the password row
 * opens AlterPwdVerifyActivity and the phone row opens AlterPhoneActivity. No data is loaded or
 * kept here.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * 用户账号与安全
 */
public class MyIdSafetyFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.ll_alter_pwd)
    private LinearLayout llAlterPwd;  //密码

    @ViewInject(R.id.ll_alter_phone)
    private LinearLayout llAlterPhone; //手机


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_my_id_safety;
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
            // Both rows share this fragment's onClick, which tells them apart by view id.
            llAlterPwd.setOnClickListener(this);
            llAlterPhone.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alter_pwd:  //修改密码
                // The password change starts on a verification screen rather than going straight
                // to the new-password form.
                IntentUtil.intent(getActivity(), AlterPwdVerifyActivity.class);
                break;
            case R.id.ll_alter_phone:  //修改手机号
                IntentUtil.intent(getActivity(), AlterPhoneActivity.class);
                break;
            // Clicks from any other view fall through and do nothing.
            default:
        }
    }
}
