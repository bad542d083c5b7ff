/*
 * Collects a new phone number and an SMS code, then hands over to the new-password screen. Tapping
 * send checks the number and asks UserManger to send a code; only on success does the TimeCount
 * countdown start, which locks the send label. Tapping confirm checks number and code, has the
 * server verify the code, and on retcode 1 opens SetNewPswActivity with the number and finishes
 * this activity. The timer is created in initValue and cancelled in onDestroy, so initValue must
 * run before any send can succeed.
 */
package com.elvinix.tagsay.ui.center;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

public class SetNewPhoneFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.edt_new_phone)
    private ClearEditText edtNewPhone;
    @ViewInject(R.id.tv_alter_verify_send)
    private TextView tvAlterVerifySend;
    @ViewInject(R.id.edt_alter_verify)
    private ClearEditText edtAlterVerify;
    @ViewInject(R.id.btn_alter_phone)
    private Button btnAlterPhone;

    private TimeCount time;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_phone;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initValue() {

        // 60000 ms in total with a tick every 1000 ms, so the send label is locked for about one
        // minute.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initEvent() {
        tvAlterVerifySend.setOnClickListener(this);
        btnAlterPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_alter_verify_send:
                // The number must be non-empty and exactly 11 characters after trimming; the
                // characters themselves are not checked.
                if (TextUtils.isEmpty(edtNewPhone.getText().toString().trim())) {
                    ToastUtil.show(R.string.toast_input_phone);
                } else if (edtNewPhone.getText().toString().trim().length() != 11) {
                    ToastUtil.show(R.string.toast_input_phone_erro);
                } else {
                    requestSendCode();
                }
                break;
            case R.id.btn_alter_phone:
                String phone = edtNewPhone.getText().toString().trim();
                String code = edtAlterVerify.getText().toString().trim();
                // Checks stop at the first failure, in this order: phone present, phone length,
                // code present.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(R.string.toast_input_phone);
                } else if (phone.length() != 11) {
                    ToastUtil.show(R.string.toast_input_phone_erro);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(R.string.toast_input_verify);
                } else {
                    checkCode(phone, code);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 重置密码,输入新手机号码
     */
    private void requestSendCode() {
        // The countdown starts only in onSendCodeSuccess, so a failed send leaves the label
        // clickable for a retry.
        UserManger.getInstance().sendCode(edtNewPhone.getText().toString().trim(), false, new UserManageCallback() {
            @Override
            public void onSendCodeSuccess() {
                time.start();
            }
        });
    }

    /**
     * 验证验证码
     *
     * @param phone
     * @param code
     */
    private void checkCode(String phone, String code) {

        UserManger.getInstance().checkCode(phone, code, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean.getRetcode() == 1) {
                    // 输入设置密码页面
                    if (getActivity() != null) {
                        SetNewPswActivity.startActivity(getActivity(), edtNewPhone.getDate().trim());
                        getActivity().finish();
                    }

                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    /**
     * Countdown bound to the send label: each tick blocks clicks and shows the remaining seconds,
     * and the finish restores the retry text and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvAlterVerifySend.setText(R.string.text_verify_get_agin);
            tvAlterVerifySend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvAlterVerifySend.setClickable(false);
            // Integer division truncates, so 59500 ms left shows "59s".
            tvAlterVerifySend.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled so no tick or finish touches the label after the fragment is destroyed.
        time.cancel();
        super.onDestroy();
    }
}
