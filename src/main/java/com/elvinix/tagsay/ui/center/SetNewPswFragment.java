/*
 * Collects a new password twice, together with an agreement checkbox, and submits it with the
 * phone from the intent. The completion button runs its checks in order: password present, length
 * 6 to 18, confirmation present, both entries match, agreement checked. The first failure shows a
 * toast and stops. Input that passes goes to requestBind, which calls UserManger.bindPhone and
 * finishes the activity on retcode 1.
 */
package com.elvinix.tagsay.ui.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

public class SetNewPswFragment extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.edt_regist_pwd)
    private ClearEditText edtRegistPwd;
    @ViewInject(R.id.edt_regist_pwd_agin)
    private ClearEditText edtRegistPwdAgin;
    @ViewInject(R.id.cb_agree)
    private CheckBox cbAgree;
    @ViewInject(R.id.tv_user_protocol)
    private TextView tvUserProtocol;
    @ViewInject(R.id.btn_regist_complete)
    private Button btnRegistComplete;

    /**
     * Filled from the "phone" extra; SetNewPswActivity.startActivity launches only when that value
     * is non-empty.
     */
    private String phone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_pwd;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        phone = getActivity().getIntent().getStringExtra("phone");
    }

    @Override
    protected void initEvent() {
        tvUserProtocol.setOnClickListener(this);
        btnRegistComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_agree:
                // 同意协议
                btnRegistComplete.setEnabled(cbAgree.isChecked());
                break;
            case R.id.tv_user_protocol:
                //跳转协议界面
                IntentUtil.intent(getActivity(), ProtocolActivity.class);
                break;
            case R.id.btn_regist_complete:
                //判断输入
                String psw = edtRegistPwd.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    ToastUtil.show(getString(R.string.toast_set_pwd));
                } else if (psw.length() > 18 || psw.length() < 6) {
                    ToastUtil.show(getString(R.string.toast_input_pwd_erro));
                } else if (TextUtils.isEmpty(edtRegistPwdAgin.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_set_pwd_agin));
                } else if (!psw.equals(edtRegistPwdAgin.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_pwd_diff));
                } else if (!cbAgree.isChecked()) {
                    ToastUtil.show(getString(R.string.toast_input_regist_complete));
                } else {
                    requestBind(phone, psw);
                }
                break;
        }
    }

    /**
     * On retcode 1 this shows a success toast and finishes the hosting activity, checking for null
     * in case the reply arrives after the fragment has detached; any other code shows the server
     * message.
     */
    public void requestBind(String phone, String psw) {
        UserManger.getInstance().bindPhone(phone, psw, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    ToastUtil.show("设置新密码成功");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }
}
