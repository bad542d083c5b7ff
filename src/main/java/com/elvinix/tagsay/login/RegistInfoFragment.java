/*
 * Collects a password, its confirmation and a display name after phone verification, then submits
 * them with the phone and code taken from the host activity's intent. initValue reads the "phone"
 * and "code" extras, initEvent wires the clicks, and onClick validates the form in a fixed order
 * before requestToRegistInfo hands everything to UserManger.register. The complete button is
 * enabled only while the agreement box is checked.
 */
package com.elvinix.tagsay.login;

import android.content.Context;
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
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.center.ProtocolActivity;
import com.elvinix.tagsay.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

public class RegistInfoFragment extends BaseFragment implements
		View.OnClickListener {
	@ViewInject(R.id.tv_user_protocol)
	private TextView tvUserProtocol;
	@ViewInject(R.id.edt_regist_pwd)
	private ClearEditText edtRegistPwd;
	@ViewInject(R.id.edt_regist_name)
	private ClearEditText edtRegistName;
	@ViewInject(R.id.cb_agree)
	private CheckBox cbAgree;
	@ViewInject(R.id.btn_regist_complete)
	private Button btnRegistComplete;
	@ViewInject(R.id.edt_regist_pwd_agin)
	private ClearEditText edtRegistPwdAgin;
	private String phone = "";
	private String code = "";
	private String deviceId = "";
	ILoginPresenter iLoginPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Assigned before the super call so the value is in place when the base onCreateView runs.
		mLayoutId = R.layout.fragment_regist_info;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		iLoginPresenter = new LoginPresenter(getActivity());
	}

	@Override
	protected void initValue() {
		// getStringExtra returns null when the extra is absent, and that null is passed on to
		// register unchanged.
		phone = getActivity().getIntent().getStringExtra("phone");
		code = getActivity().getIntent().getStringExtra("code");
		getDeviceId();
	}

	@Override
	protected void initEvent() {
		tvUserProtocol.setOnClickListener(this);
		btnRegistComplete.setOnClickListener(this);
		cbAgree.setOnClickListener(this);
		// Matches the button to the box's starting state, so registration cannot be submitted
		// until the user has agreed.
		btnRegistComplete.setEnabled(cbAgree.isChecked());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cb_agree:
			btnRegistComplete.setEnabled(cbAgree.isChecked());
			break;
		case R.id.tv_user_protocol:
			IntentUtil.intent(getActivity(), ProtocolActivity.class);
			break;
		case R.id.btn_regist_complete:
			// Checks run in order and stop at the first failure: empty password, length outside 6
			// to 12 after trimming, empty confirmation, mismatch, then empty name. For example
			// "abc12" (5 characters) shows the length error, while "abcdef" goes on to the
			// confirmation check.
			if (TextUtils.isEmpty(edtRegistPwd.getText().toString().trim())) {
				ToastUtil.show(getString(R.string.toast_set_pwd));
			} else {
				if (edtRegistPwd.getText().toString().trim().length() > 12
						|| edtRegistPwd.getText().toString().trim().length() < 6) {
					ToastUtil.show(getString(R.string.toast_input_pwd_erro));
				} else {
					if (TextUtils.isEmpty(edtRegistPwdAgin.getText().toString()
							.trim())) {
						ToastUtil
								.show(getString(R.string.toast_set_pwd_agin));
					} else {
						if (!edtRegistPwd.getText().toString().trim()
								.equals(edtRegistPwdAgin.getText().toString().trim())) {
							ToastUtil.show(getString(R.string.toast_pwd_diff));
						} else {
							if (TextUtils.isEmpty(edtRegistName.getText().toString().trim())) {
								ToastUtil.show(getString(R.string.toast_input_name));
							} else {
								requestToRegistInfo();
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取设备Id
	 */
	private void getDeviceId() {
		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
	}

	/**
	 * 请求注册个人信息
	 */
	public void requestToRegistInfo() {
		// Password and name are sent trimmed, and the two password fields were compared trimmed,
		// so leading or trailing spaces never reach the request.
		UserManger.getInstance().register(getActivity(),phone,edtRegistPwd.getText().toString().trim(),edtRegistName.getText().toString().trim(),code);
	}
}
