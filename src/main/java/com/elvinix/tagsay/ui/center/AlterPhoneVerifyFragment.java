/*
 * Collects a new phone number and an SMS code, then asks the server to switch the account's
 * mobile. The send-code link asks UserManger to text a code to the typed number. Once that request
 * succeeds, a 60-second TimeCount disables the link and shows the seconds left. Submitting posts
 * the user id, the encoded password from the host intent, the new number and the code. On retcode
 * 1 the host activity closes.
 */
package com.elvinix.tagsay.ui.center;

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
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * Function 输入新手机号验证
 */
public class AlterPhoneVerifyFragment extends BaseFragment implements View.OnClickListener {
    /** 下一步*/
    @ViewInject(R.id.btn_alter_phone)
    private Button btnAlterPhone;

    @ViewInject(R.id.edt_new_phone)
    private ClearEditText edtNewPhone;

    /** 验证码*/
    @ViewInject(R.id.tv_alter_verify_hint)
    private TextView tvAlterVerifyHint;
    @ViewInject(R.id.edt_alter_verify)
    private ClearEditText edtAlterVerify;
    @ViewInject(R.id.tv_alter_verify_send)
    private TextView tvAlterVerifySend;

    /**
     * The timer is created in initValue and cancelled in onDestroy. onDestroy therefore needs
     * initValue to have run first.
     */
    private TimeCount time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_alter_phone_verify;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        // Counts down 60000 ms in 1000 ms ticks, which gives about 60 updates before onFinish.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initEvent() {
        tvAlterVerifySend.setOnClickListener(this);
        btnAlterPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_alter_verify_send:
                // A number is accepted only if it is exactly 11 characters after trimming. The
                // characters themselves are not checked.
                if (TextUtils.isEmpty(edtNewPhone.getText().toString().trim())) {
                    ToastUtil.show(R.string.toast_input_phone);
                    return;
                }
                if (edtNewPhone.getText().toString().trim().length() != 11) {
                    ToastUtil.show(R.string.toast_input_phone_erro);
                    return;
                }
                requestSendCode();
                break;
            case R.id.btn_alter_phone:
                // Submitting repeats the phone checks from send-code and also needs a non-empty
                // code. It does not require that a code was requested from this screen.
                if (TextUtils.isEmpty(edtNewPhone.getText().toString().trim())) {
                    ToastUtil.show(R.string.toast_input_phone);
                    return;
                }
                if (edtNewPhone.getText().toString().trim().length() != 11) {
                    ToastUtil.show(R.string.toast_input_phone_erro);
                    return;
                }
                if (TextUtils.isEmpty(edtAlterVerify.getText().toString().trim())) {
                    ToastUtil.show(R.string.toast_input_verify);
                    return;
                }
                requestChangeMobile();
                break;
        }
    }

    private void requestSendCode() {
        // The countdown starts only in the success callback, so if sending fails the link stays
        // clickable. The second argument is passed as false.
        UserManger.getInstance().sendCode(edtNewPhone.getText().toString().trim(), false, new UserManageCallback() {
            @Override
            public void onSendCodeSuccess() {
                time.start();
            }
        });
    }

    private void requestChangeMobile() {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", UserManger.getUserId());
        // This is the encoded password that AlterPhoneVerifyActivity.startActivity put into the
        // intent.
        listMap.put("password", getActivity().getIntent().getStringExtra("password"));
        listMap.put("mobile", edtNewPhone.getText().toString().trim());
        listMap.put("code", edtAlterVerify.getText().toString().trim());
        GsonHttpUtil.addPost("http://www.sample-app.example/api4.php?c=Api&a=chMobile", listMap, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A retcode of 1 means success. Either way the server's retmsg is shown, and only
                // on success does the screen close.
                if (bean.getRetcode() == 1) {
                    ToastUtil.show(bean.getRetmsg());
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
        // Cancelling stops further ticks from writing to the send-code view once the fragment is
        // gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Turns the send-code link into a countdown. Each tick disables it and shows the seconds left,
     * and when the time runs out it is re-enabled with the get-again text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvAlterVerifySend.setText(R.string.text_verify_get_agin);
            tvAlterVerifySend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            tvAlterVerifySend.setClickable(false);
            // Uses integer division, so 42500 ms left shows as "42s".
            tvAlterVerifySend.setText(millisUntilFinished /1000 + "s");
        }
    }
}
