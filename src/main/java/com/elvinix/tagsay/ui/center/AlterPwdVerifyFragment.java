/*
 * Second step of a password change: shows the signed-in user's phone number with its middle digits
 * masked, sends an SMS code to it and checks the code the user types. The phone is read from
 * UserManger in initValue and reused by the hint, the send request and the check request, so
 * initValue has to run before initEvent for the hint to appear. A confirmed send starts TimeCount,
 * which locks the send link for 60 seconds. A code the server accepts (retcode 1) opens
 * AlterPwdActivity with the phone and closes this screen's activity.
 */
package com.elvinix.tagsay.ui.center;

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
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码,输入短信验证码
 */
public class AlterPwdVerifyFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_alter_verify_hint)
    private TextView tvAlterVerifyHint;

    @ViewInject(R.id.edt_alter_verify)
    private ClearEditText edtAlterVerify;

    @ViewInject(R.id.btn_alter_verify_next)
    private Button btnAlterVerifyNext;

    @ViewInject(R.id.tv_alter_verify_send)
    private TextView tvAlterVerifySend;

    /**
     * Stays empty when no user is loaded or the user has no mobile; the send and check requests
     * then carry an empty phone.
     */
    private String phone = "";

    /**
     * Created in initValue and cancelled in onDestroy; started only after the server confirms that
     * the code was sent.
     */
    private TimeCount time;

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
        time = new TimeCount(60000, 1000);
        if (UserManger.getInstance().getUserEntity() != null) {
            UserEntity userInfo = UserManger.getInstance().getUserEntity();
            if (!TextUtils.isEmpty(userInfo.getMobile()))
                phone = userInfo.getMobile();
        }
    }

    @Override
    protected void initEvent() {
        btnAlterVerifyNext.setOnClickListener(this);
        tvAlterVerifySend.setOnClickListener(this);

        // Keeps the first three characters and everything from index 7 on, so 12345678901 is shown
        // as 123****8901.
        if (!TextUtils.isEmpty(phone)) {
            // 隐藏手机号第4到第7位
            String hintPhone = phone.substring(0, 3) + "****" + phone.substring(7);
            tvAlterVerifyHint.setText(getString(R.string.text_please_input) + hintPhone + getString(R.string.text_get_note_hint));
        }

        edtAlterVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the next button only while the trimmed input is non-empty, so a code
                // made only of spaces leaves it disabled and grey.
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
            case R.id.tv_alter_verify_send:
                requestSendCode();
                break;
            case R.id.btn_alter_verify_next:
                // Repeats the empty check from the text watcher; an empty trimmed code shows a
                // toast and sends no request.
                if (TextUtils.isEmpty(edtAlterVerify.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.toast_input_verify));
                } else {
                    requestCheckCode();
                }
                break;
            default:
                break;
        }
    }

    private void requestSendCode() {
        // The countdown starts only from onSendCodeSuccess, so the link stays clickable until a
        // send is confirmed.
        UserManger.getInstance().sendCode(phone, true, new UserManageCallback() {
            @Override
            public void onSendCodeSuccess() {
                time.start();
            }
        });
    }

    private void requestCheckCode() {
        UserManger.getInstance().checkCode(phone, edtAlterVerify.getText().toString().trim(), new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Only retcode 1 counts as a valid code; any other value shows the server's retmsg
                // and keeps the user on this screen.
                if (bean.getRetcode() == 1) {
                    IntentUtil.intent(getActivity(), AlterPwdActivity.class, "phone", phone);
                    // getActivity returns null once the fragment is detached, which can happen
                    // before the response arrives.
                    if (getActivity() != null)
                        getActivity().finish();
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    /**
     * Drives the resend link: each tick disables it and shows the remaining whole seconds, and
     * finishing restores the retry text and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvAlterVerifySend.setText(R.string.text_verify_get_agin);
            tvAlterVerifySend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvAlterVerifySend.setClickable(false);
            // Integer division drops the fraction, so 59400 ms left is shown as 59s.
            tvAlterVerifySend.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer so pending ticks no longer update views of a destroyed fragment.
        time.cancel();
        super.onDestroy();
    }
}
