/*
 * Second registration step: takes the phone number and verification code from the host activity's
 * intent and asks for a password, the password again and a nickname. initValue fills phone and
 * code from the intent extras and deviceId from the telephony service. A tap on the complete
 * button runs the checks in order and shows a toast for the first one that fails; only when all
 * pass does requestToRegistInfo call UserManger.register. On success it opens MainActivity with
 * CLEAR_TOP, finishes the host and pops every other activity except MainActivity.
 */
package com.elvinix.tagsay.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.manager.user.UserManageCallback;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.center.ProtocolActivity;
import com.elvinix.tagsay.ui.main.MainActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

public class RegistInfoFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.edt_regist_pwd)
	private ClearEditText edtRegistPwd;
	@ViewInject(R.id.edt_regist_pwd_agin)
	private ClearEditText edtRegistPwdAgin;
	@ViewInject(R.id.edt_regist_name)
	private ClearEditText edtRegistName;

	@ViewInject(R.id.btn_regist_complete)
	private Button btnRegistComplete;
	@ViewInject(R.id.cb_agree)
	private CheckBox cbAgree;
	@ViewInject(R.id.tv_user_protocol)
	private TextView tvUserProtocol;

	/**
	 * Start empty; initValue replaces phone and code with the intent extras, which are null when
	 * an extra is absent.
	 */
	private String phone = "";
	private String code = "";
	private String deviceId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before delegating to the base onCreateView, which is given no layout argument of its
		// own.
		mLayoutId = R.layout.fragment_regist_info;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initValue() {
		// These keys match the ones RegistVerifyFragment passes when it opens RegistInfoActivity
		// after a code check succeeds.
		phone = getActivity().getIntent().getStringExtra("phone");
		code = getActivity().getIntent().getStringExtra("code");
		TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
	}

	@Override
	protected void initEvent() {
		tvUserProtocol.setOnClickListener(this);
		btnRegistComplete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_protocol:
			IntentUtil.intent(getActivity(), ProtocolActivity.class);
			break;
		case R.id.cb_agree:
			btnRegistComplete.setEnabled(cbAgree.isChecked());
			break;
		case R.id.btn_regist_complete:

			// Every field is trimmed before it is checked, so "  abc  " counts as 3 characters.
			// The password must be 6 to 18 characters: 5 fails, 6 and 18 pass, 19 fails. The two
			// passwords are also compared after trimming.
			if (TextUtils.isEmpty(edtRegistPwd.getText().toString().trim())) {
				// 密码不能为空
				ToastUtil.show(getString(R.string.toast_set_pwd));
			} else if (edtRegistPwd.getText().toString().trim().length() > 18
					|| edtRegistPwd.getText().toString().trim().length() < 6) {
				// 密码为6~18位
				ToastUtil.show(getString(R.string.toast_input_pwd_erro));
			} else if (TextUtils.isEmpty(edtRegistPwdAgin.getText().toString()
					.trim())) {
				// 重复密码不能为空
				ToastUtil.show(getString(R.string.toast_set_pwd_agin));
			} else if (!edtRegistPwd.getText().toString().trim()
					.equals(edtRegistPwdAgin.getText().toString().trim())) {
				// 两次输入密码不一致
				ToastUtil.show(getString(R.string.toast_pwd_diff));
			} else if (TextUtils.isEmpty(edtRegistName.getText().toString()
					.trim())) {
				// 昵称不能为空
				ToastUtil.show(getString(R.string.toast_input_name));
			} else if(!cbAgree.isChecked()){
				// The agreement box is the last check, so a tap with it unticked shows this toast
				// instead of registering.
				ToastUtil.show(getString(R.string.toast_input_regist_complete));
			} else {
				requestToRegistInfo();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Sends the trimmed password and nickname together with the phone and code taken from the
	 * intent in initValue.
	 */
	public void requestToRegistInfo() {
		UserManger.getInstance().register(getActivity(), phone,
				edtRegistPwd.getText().toString().trim(),
				edtRegistName.getText().toString().trim(), code, new UserManageCallback() {
					
					@Override
					public void onLoginSuccess() {
						Intent intent=new Intent();
						// The intent is built on the Assistant context rather than on
						// getActivity(), so it can still be created if the fragment has lost its
						// activity.
						intent.setClass(Assistant.getInstance(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The fragment may no longer be attached when the callback runs; in that
						// case nothing is started or finished here.
						if(getActivity()!=null){
							getActivity().startActivity(intent);
							getActivity().finish();
						}
						// Runs whether or not the activity was present, leaving MainActivity as
						// the only activity kept.
						Assistant.getInstance().getActivityManager().popAllActivityExceptOne(MainActivity.class);
					}
				});

	}

}
