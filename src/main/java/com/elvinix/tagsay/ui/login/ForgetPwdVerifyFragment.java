/*
 * Runs the phone verification step of password recovery. The send link asks UserManger to send a
 * code to an 11-character phone number. Once sending succeeds, a 60-second countdown blocks the
 * link. The next button checks the phone and code with the server; on success it opens
 * ForgetPwdResetActivity with both values as "phone" and "code" extras, then closes this screen.
 * The timer is built in initValue and cancelled in onDestroy.
 */
package com.elvinix.tagsay.ui.login;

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
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

public class ForgetPwdVerifyFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_forget_verify_send)
    private TextView tvForgetVerifySend;
    @ViewInject(R.id.edt_forget_phone)
    private ClearEditText edtForgetPhone;
    @ViewInject(R.id.edt_forget_verify)
    private ClearEditText edtForgetVerify;
    @ViewInject(R.id.tv_forget_phone_lose)
    private TextView tvForgetPhoneLose;
    @ViewInject(R.id.btn_forget_verify_next)
    private Button btnForgetVerifyNext;

    /**
     * requestSendCode starts this countdown, the TimeCount callbacks relabel the send link, and
     * onDestroy cancels it.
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
        // The countdown runs 60000 ms with a tick every 1000 ms, so the link counts down from
        // about 59s and reopens after one minute.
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

            default:
                break;
        }
    }

    /**
     * 发送验证码
     */

    private void requestSendCode() {
        UserManger.getInstance().sendCode(edtForgetPhone.getText().toString().trim(),
                true, new UserManageCallback() {
                    @Override
                    public void onSendCodeSuccess() {
                        // The countdown starts only after a successful send, so after a failed
                        // send the link's clickability is left unchanged.
                        time.start();   //开始计时
                    }
                }
        );

    }

    /**
     * 验证验证码
     */
    private void requestCheckCode() {
        UserManger.getInstance().checkCode(edtForgetPhone.getDate(),
                edtForgetVerify.getDate(), new OnSuccessListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // Retcode 1 counts as success. Any other value shows the server's retmsg
                        // and keeps the user on this screen to retry.
                        if (bean.getRetcode() == 1) {
                            String[] key = {"phone", "code"};
                            String[] value = {edtForgetPhone.getText().toString().trim(),
                                    edtForgetVerify.getText().toString().trim()};
                            IntentUtil.intent(getActivity(), ForgetPwdResetActivity.class, key, value);
                            // getActivity can be null if the fragment was detached before the
                            // response arrived, so finish is guarded.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastUtil.show(bean.getRetmsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from touching the send link after the fragment is gone.
        time.cancel();  //关闭此计时器
        super.onDestroy();
    }


    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvForgetVerifySend.setText(getString(R.string.text_verify_get_agin));
            tvForgetVerifySend.setClickable(true);  //取消禁用
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick and restored only in onFinish, so taps
            // during the countdown do nothing.
            tvForgetVerifySend.setClickable(false); //禁用点击事件
            // Integer division drops the fraction, so 59400 ms left shows as "59s".
            tvForgetVerifySend.setText(millisUntilFinished / 1000 + "s");
        }

    }
}
