/*
 * Changes the logged-in user's password. The old password must match the stored encoded login
 * password, and the new one must pass length and confirmation checks. Valid input is posted with
 * both old and new passwords encoded, plus the mobile number from the host intent's "phone" extra.
 * On success, the new encoded password is saved as the login password and the raw new password is
 * saved as the IM password for the user id, so later local checks compare against the new value.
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
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * Function 修改密码
 */
public class AlterPwdFragment extends BaseFragment implements View.OnClickListener {
    /** 确认*/
    @ViewInject(R.id.btn_alter_confirm)
    private Button btnAlterConfirm;

    /** 提示语*/
    @ViewInject(R.id.tv_alter_pwd_hint)
    private TextView tvAlterPwdHint;
    /** 旧密码*/
    @ViewInject(R.id.edt_old_pwd)
    private ClearEditText edtOldPwd;
    /** 新密码*/
    @ViewInject(R.id.edt_new_pwd)
    private ClearEditText edtNewPwd;
    /** 密码确认*/
    @ViewInject(R.id.edt_new_pwd_agin)
    private ClearEditText edtNewPwdAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_alter_pwd;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The hint is filled only for a logged-in user whose account is not null. Otherwise it
        // keeps its layout text. It reads as t_alter, then the account, then
        // text_alter_pwd_taixin.
        if(UserManger.isLogin()){
            UserEntity entity = UserManger.getInstance().getUserEntity();
            if(entity.getAccount()!=null){
                tvAlterPwdHint.setText(getString(R.string.t_alter) + entity.getAccount() +  getString(R.string.text_alter_pwd_taixin));
            }
        }
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        btnAlterConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_alter_confirm:
                // The old password is read through ClearEditText.getDate, while the other fields
                // use getText.
                String oldPsw = edtOldPwd.getDate().trim();
                String newPsw = edtNewPwd.getText().toString().trim();
                
                if (TextUtils.isEmpty(oldPsw)) {
                    //提示请输入旧密码
                    ToastUtil.show(R.string.text_input_old_phone);
                    return;
                }

                // Both passwords must be 6 to 18 characters long after trimming, inclusive. For
                // example, 5 characters are rejected and 18 are accepted.
                if((oldPsw.length() > 18 || oldPsw.length() < 6)){
                    ToastUtil.show(getString(R.string.toast_input_pwd_erro));
                    return;
                }

                if((newPsw.length() > 18 || newPsw.length() < 6)){
                    ToastUtil.show(getString(R.string.toast_input_pwd_erro));
                    return;
                }


                // The encoded old password must equal the stored login password. If none is
                // stored, this check fails and the change is refused.
                if (!UserManger.passwordEncode(oldPsw).equals(SharedManager.getLoginPwd())) {
                    ToastUtil.show(getString(R.string.toast_pwd_wrong));
                    return;
                }

                if (TextUtils.isEmpty(newPsw)) {
                    //提示输入新密码
                    ToastUtil.show(R.string.text_input_new_phone_null);
                    return;
                }

                if (TextUtils.isEmpty(edtNewPwdAgain.getText().toString().trim())) {
                    //提示请再次输入新密码
                    ToastUtil.show(R.string.text_input_new_phone_agin);
                    return;
                }


                // The confirmation must match the new password exactly after trimming, case
                // included.
                if(!newPsw.equals(edtNewPwdAgain.getText().toString().trim())){
                    ToastUtil.show(R.string.toast_pwd_diff);
                    return;
                }
                requestAlterPwd();
                break;
        }
    }

    private void requestAlterPwd(){
        HashMap<String, String> listMap = new HashMap<>();
        // The mobile number comes from the host activity's intent under "phone", not from the user
        // entity.
        listMap.put("mobile", getActivity().getIntent().getStringExtra("phone"));
        listMap.put("password", UserManger.passwordEncode(edtOldPwd.getText().toString().trim()));
        listMap.put("newpassword", UserManger.passwordEncode(edtNewPwd.getText().toString().trim()));
        GsonHttpUtil.addPost("http://www.sample-app.example/api4.php?c=Api&a=changePwd", listMap, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The edit texts are read again when the response arrives, so the saved values are
                // whatever the fields hold at that moment. The stored login password must be
                // updated here, or the next old-password check would compare against the replaced
                // one.
                if(bean.getRetcode() == 1){
                    SharedManager.putLoginPwd(UserManger.passwordEncode(edtNewPwd.getText().toString().trim()));
                    SharedManager.putImPwd(UserManger.getUserId(), edtNewPwd.getText().toString().trim());
                    ToastUtil.show(bean.getRetmsg());
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                }else{
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

}
