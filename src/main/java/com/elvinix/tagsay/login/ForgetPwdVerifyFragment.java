/*
 * Verifies a phone number for password recovery. Sending a code validates the number and starts a
 * 60-second countdown that disables the send text. Proceeding asks the server to check the code;
 * on success it opens the reset screen with phone and code as extras and closes this one. The
 * countdown timer is created in initValue, started by requestSendCode and cancelled in onDestroy.
 */
package com.elvinix.tagsay.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码验证
 */

public class ForgetPwdVerifyFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.edt_forget_phone)
    private ClearEditText edtForgetPhone;
    @ViewInject(R.id.tv_forget_phone_lose)
    private TextView tvForgetPhoneLose;
    @ViewInject(R.id.edt_forget_verify)
    private ClearEditText edtForgetVerify;
    @ViewInject(R.id.tv_forget_verify_send)
    private TextView tvForgetVerifySend;
    @ViewInject(R.id.btn_forget_verify_next)
    private Button btnForgetVerifyNext;

    /**
     * Created once in initValue and reused for every resend.
     */
    private TimeCount time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_forget_pwd_verify;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // 60000 ms in total with a tick every 1000 ms, so the send text counts down about once per
        // second for one minute.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initEvent() {
        btnForgetVerifyNext.setOnClickListener(this);
        tvForgetVerifySend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_verify_send:
                // A phone number must be non-empty and exactly 11 characters after trimming; the
                // same two checks guard both clickable views.
                if (TextUtils.isEmpty(edtForgetPhone.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_input_phone));
                } else if (edtForgetPhone.getText().toString().trim().length() != 11) {
                    ToastUtil.show(getString(R.string.toast_input_phone_erro));
                } else {
                    requestSendCode();
                }
                break;
            case R.id.btn_forget_verify_next:
                if (TextUtils.isEmpty(edtForgetPhone.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_input_phone));
                } else if (edtForgetPhone.getText().toString().trim().length() != 11) {
                    ToastUtil.show(getString(R.string.toast_input_phone_erro));
                } else if (TextUtils.isEmpty(edtForgetVerify.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_input_verify));
                } else {
                    requestCheckCode();
                }
                break;
        }
    }

    /**
     * 发送验证码请求
     */
    private void requestSendCode() {
        UserManger.getInstance().sendCode(edtForgetPhone.getText().toString().trim(), true);
        // The countdown starts as soon as the request is issued, without waiting for a response,
        // and its ticks make the send text unclickable.
        time.start();
    }

    /**
     * 验证验证码请求
     */
    private void requestCheckCode() {
        UserManger.getInstance().checkCode(edtForgetPhone.getDate(), edtForgetVerify.getDate(), new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    // These keys must match what ForgetPwdResetFragment reads from its intent.
                    String[] keys = {"phone", "code"};
                    String[] values = {edtForgetPhone.getText().toString().trim(), edtForgetVerify.getText().toString().trim()};
                    IntentUtil.intent(getActivity(), ForgetPwdResetActivity.class, keys, values);
                    // Finishing here means Back from the reset screen does not return to this
                    // verification step.
                    getActivity().finish();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    /**
     * A non-static inner class, so its callbacks can update tvForgetVerifySend directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvForgetVerifySend.setText(getString(R.string.text_verify_get_agin));
            tvForgetVerifySend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvForgetVerifySend.setClickable(false);
            // Integer division drops the fraction: with 42500 ms remaining the text shows "42s".
            tvForgetVerifySend.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the timer keeps onTick and onFinish from touching views after the fragment is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }
}
