/*
 * First registration step: the user enters an 11-character phone number, asks for a code, then
 * submits the code. A tap on the send label checks the phone and calls sendCode; on success a
 * 60-second TimeCount makes the label unclickable and shows the seconds left. A tap on next checks
 * the phone and the code and calls checkCode. Retcode 1 opens RegistInfoActivity with the phone
 * and code as extras; any other retcode shows the server's message.
 */
package com.elvinix.tagsay.ui.login;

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
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

public class RegistVerifyFragment extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.edt_regist_phone)
	private ClearEditText edtRegistPhone;
	@ViewInject(R.id.edt_regist_verify)
	private ClearEditText edtRegistVerify;
	@ViewInject(R.id.tv_regist_verify_send)
	private TextView tvRegistVerifySend;
	@ViewInject(R.id.btn_regist_verify_next)
	private Button btnRegistVerifyNext;

	@ViewInject(R.id.iv_login_avatar)
	private ImageView ivLoginAvatar;
	/**
	 * Created in initValue and shared by requestSendCode, which starts it, and onDestroy, which
	 * cancels it.
	 */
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
		// 60000 ms in total with a tick every 1000 ms. The label shows millisUntilFinished / 1000
		// with integer division, so 59400 ms shows "59s".
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void initEvent() {
		btnRegistVerifyNext.setOnClickListener(this);
		tvRegistVerifySend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regist_verify_send:
			if (TextUtils.isEmpty(edtRegistPhone.getText().toString().trim())) {
				// 手机号不能为空
				ToastUtil.show(getString(R.string.toast_input_phone));
			} else if (edtRegistPhone.getText().toString().trim().length() != 11) {
				// 手机号码格式不正确
				ToastUtil.show(getString(R.string.toast_input_phone_erro));
			} else {
				requestSendCode();
			}
			break;
		case R.id.btn_regist_verify_next:
			if (TextUtils.isEmpty(edtRegistPhone.getText().toString().trim())) {
				// 手机号不能为空
				ToastUtil.show(getString(R.string.toast_input_phone));
			} else if (edtRegistPhone.getText().toString().trim().length() != 11) {
				// 手机号码格式不正确
				ToastUtil.show(getString(R.string.toast_input_phone_erro));
			} else if (TextUtils.isEmpty(edtRegistVerify.getText().toString()
					.trim())) {
				// 验证码不能为空
				ToastUtil.show(getString(R.string.toast_input_verify));
			} else {
				requestCheckCode();
			}
			break;
		}
	}

	private void requestSendCode() {
		UserManger.getInstance().sendCode(
				edtRegistPhone.getText().toString().trim(), false,
				new UserManageCallback() {
					@Override
					public void onSendCodeSuccess() {
						// Started only on success, so after a failed send the label stays
						// clickable and the user can retry at once.
						time.start();
					}
				});
	}

	private void requestCheckCode() {
		UserManger.getInstance().checkCode(
				edtRegistPhone.getDate(),
				edtRegistVerify.getDate(),
				new OnSuccessListener<BaseBean>() {

					@Override
					public void onSuccess(BaseBean bean) {
						// Retcode 1 counts as a correct code; any other value shows retmsg and
						// stays on this screen.
						if (bean.getRetcode() == 1) {
							// Parallel arrays: index 0 pairs "phone" with the trimmed phone and
							// index 1 pairs "code" with the trimmed code, which RegistInfoFragment
							// reads back by these keys.
							String keys[] = { "phone", "code" };
							String vlues[] = {
									edtRegistPhone.getText().toString().trim(),
									edtRegistVerify.getText().toString().trim() };
							HashMap<String, String> map = new HashMap<String, String>();
							IntentUtil.intent(getActivity(),
									RegistInfoActivity.class, keys, vlues);
						} else {
							ToastUtil.show(bean.getRetmsg());
						}
					}
				});
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label text and makes it clickable again so another code can be
			// requested.
			tvRegistVerifySend.setText(getString(R.string.text_verify_get_agin));
			tvRegistVerifySend.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Set on every tick, so the send label ignores taps until onFinish.
			tvRegistVerifySend.setClickable(false);
			tvRegistVerifySend.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void onDestroy() {
		// Cancelled before teardown so the ticks and onFinish stop updating the label after the
		// fragment is destroyed.
		time.cancel();
		super.onDestroy();
	}
}
