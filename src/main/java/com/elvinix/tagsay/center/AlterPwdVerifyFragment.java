/*
 * Checks a code sent to the user's stored mobile number before a password change. initValue reads
 * the stored number and builds a 60-second countdown. initEvent shows a masked form of the number
 * and enables the next button only while the code field holds non-blank text. Tapping send starts
 * the countdown and asks UserManger to send a code; tapping next checks the entered code and, on
 * retcode 1, opens AlterPwdActivity with the phone and closes this screen. onDestroy cancels the
 * countdown.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 修改密码验证
 */
public class AlterPwdVerifyFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.edt_alter_verify)
    private ClearEditText edtAlterVerify;
    @ViewInject(R.id.btn_alter_verify_next)
    private Button btnAlterVerifyNext;
    @ViewInject(R.id.tv_alter_verify_send)
    private TextView tvAlterVerifySend;
    @ViewInject(R.id.tv_alter_verify_hint)
    private TextView tvAlterVerifyHint;

    /**
     * Created in initValue; both the send click and onDestroy call it, so it has to exist by then.
     */
    private TimeCount time;
    /**
     * Stays empty when no user info or no mobile number is stored, and the hint text is then left
     * unchanged.
     */
    private String phone = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_alter_pwd_verify;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // 60000 ms in 1000 ms steps gives about sixty ticks, each showing whole seconds left;
        // 59400 ms remaining shows "59s".
        time = new TimeCount(60000, 1000);
        if (SharedUtil.getUserInfo(getActivity()) != null) {
            LoginBean.LoginEntity loginBean = SharedUtil.getUserInfo(getActivity());
            if (!TextUtils.isEmpty(loginBean.getMobile())) phone = loginBean.getMobile();
        }
    }

    @Override
    protected void initEvent() {
        btnAlterVerifyNext.setOnClickListener(this);
        tvAlterVerifySend.setOnClickListener(this);

        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three characters and everything from index 7 on, so an 11-digit
            // 13812345678 is shown as 138****5678.
            String hintPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            tvAlterVerifyHint.setText(getAsstString(R.string.text_please_input) + hintPhone + getAsstString(R.string.text_get_note_hint));
        }

        edtAlterVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a field holding only spaces counts as empty and keeps
                // the button disabled and grey.
                if (TextUtils.isEmpty(edtAlterVerify.getText().toString().trim())) {
                    btnAlterVerifyNext.setEnabled(false);
                    btnAlterVerifyNext.setTextColor(getResources().getColor(R.color.customer_lightgray));
                } else {
                    btnAlterVerifyNext.setEnabled(true);
                    btnAlterVerifyNext.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //重新获取验证通知
            case R.id.tv_alter_verify_send:
                // The countdown starts before the request is made, so the link becomes unclickable
                // at the first tick whether or not the send succeeds.
                time.start();
                requestSendCode();
                break;
            //下一步
            case R.id.btn_alter_verify_next:
                // The blank check is repeated here, so a blank click shows a toast instead of
                // sending a request.
                if (TextUtils.isEmpty(edtAlterVerify.getText().toString().trim())) {
                    ToastUtil.show(getAsstString(R.string.toast_input_verify));
                } else {
                    requestCheckCode();
                }
                break;

        }
    }

    /**
     * 重新发送验证码
     */
    private void requestSendCode() {
        UserManger.getInstance().sendCode(phone, true);
    }

    /**
     * 檢查验证码是否匹配
     */
    private void requestCheckCode() {
        UserManger.getInstance().checkCode(phone, edtAlterVerify.getText().toString().trim(), new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Only retcode 1 moves on; any other value shows the server message and leaves the
                // user here to try again.
                if (bean.getRetcode() == 1) {
                    // The verified number goes to the next screen under the key "phone"; finishing
                    // the host activity means Back does not return to this step.
                    IntentUtil.intent(getActivity(), AlterPwdActivity.class, "phone", phone);
                    getActivity().finish();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            tvAlterVerifySend.setText(R.string.text_verify_get_agin);
            tvAlterVerifySend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The link is disabled on every tick, so taps during the countdown cannot restart it
            // or request another code; onFinish enables it again.
            tvAlterVerifySend.setClickable(false);
            tvAlterVerifySend.setText(millisUntilFinished / 1000 + "s");

        }
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops any pending tick or finish callback from updating views after the
        // fragment is gone.
        time.cancel();
        super.onDestroy();
    }
}
