/*
 * Runs the first registration step, where the user enters a phone number, requests an SMS code and
 * submits it for checking. onClick validates the number (non-empty and exactly 11 characters after
 * trimming) before either sending or checking a code. Passing validation on send starts a
 * 60-second TimeCount that locks the send label, then issues the request. When checkCode reports
 * retcode 1, the trimmed phone and code are passed as extras to RegistInfoActivity for the next
 * step. onDestroy cancels the timer.
 */
package com.elvinix.tagsay.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class RegistVerifyFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.edt_regist_phone)
	private ClearEditText edtRegistPhone;
	@ViewInject(R.id.edt_regist_verify)
	private ClearEditText edtRegistVerify;
	@ViewInject(R.id.btn_regist_verify_next)
	private Button btnRegistVerifyNext;
	@ViewInject(R.id.tv_regist_verify_send)
	private TextView tvRegistVerifySend;
	@ViewInject(R.id.iv_login_avatar)
	private ImageView ivLoginAvatar;
	private TimeCount time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_regist_verify;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initValue() {
		// 60000 ms in total with 1000 ms ticks, so the label counts down about once per second for
		// one minute.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void initEvent() {
		btnRegistVerifyNext.setOnClickListener(this);
		tvRegistVerifySend.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_regist_verify_send:
				if (TextUtils.isEmpty(edtRegistPhone.getText().toString().trim())) {
					ToastUtil.show(getString(R.string.toast_input_phone));
				} else {
					if(edtRegistPhone.getText().toString().trim().length() != 11){
						ToastUtil.show(getString(R.string.toast_input_phone_erro));
					}else{
						// The countdown starts before the request, so the label is locked whatever
						// the request's outcome.
						time.start();
						requestSendCode();
					}
				}
				break;
			case R.id.btn_regist_verify_next:
				if (TextUtils.isEmpty(edtRegistPhone.getText().toString().trim())) {
					ToastUtil.show(getString(R.string.toast_input_phone));
				} else {
					if(edtRegistPhone.getText().toString().trim().length() != 11){
						ToastUtil.show(getString(R.string.toast_input_phone_erro));
						// This break leaves the switch at once, skipping the code check for a
						// malformed number.
						break;
					}
					if (TextUtils.isEmpty(edtRegistVerify.getText().toString().trim())) {
						ToastUtil.show(getString(R.string.toast_input_verify));
					} else {
						requestCheckCode();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 请求发送验证码
	 */
	private void requestSendCode() {
		UserManger.getInstance().sendCode(edtRegistPhone.getText().toString().trim(), false);
	}

	/**
	 * 验证验证码
	 */
	private void requestCheckCode() {
		UserManger.getInstance().checkCode(edtRegistPhone.getDate(), edtRegistVerify.getDate(), new OnSuccessListener<BaseBean>() {
			@Override
			public void onSuccess(BaseBean data) {
				// Only retcode 1 moves on; any other value shows the server's retmsg and stays on
				// this screen.
				if(data.getRetcode()==1){
					Map<String,String> params = new HashMap<String,String>();
					String[] keys = {"phone","code"};
					String[] values = {edtRegistPhone.getText().toString().trim(),edtRegistVerify.getText().toString().trim()};
					// These keys match the extras RegistInfoFragment reads from its activity's
					// intent.
					IntentUtil.intent(getActivity(),RegistInfoActivity.class,keys,values);
				}else{
					ToastUtil.show(data.getRetmsg());
				}
			}
		});
	}

		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {//计时完毕时触发
				tvRegistVerifySend.setText(getString(R.string.text_verify_get_agin));
				// Re-enables the label so a new code can be requested once the minute is up.
				tvRegistVerifySend.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {//计时过程显示
				tvRegistVerifySend.setClickable(false);
				// Whole seconds left by integer division, so 45300 ms shows "45s".
				tvRegistVerifySend.setText(millisUntilFinished / 1000 + "s");
			}
		}

		@Override
		public void onDestroy() {
			// Cancelling stops further onTick and onFinish callbacks from reaching this fragment's
			// views after it is destroyed.
			time.cancel();
			super.onDestroy();
		}
	}
