/*
 * First step of changing the phone number: the user re-enters the login password, which is
 * compared with the locally stored one. A match opens AlterPhoneVerifyActivity and finishes this
 * screen, so back does not return to it. An empty field or a mismatch only shows a toast.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

public class AlterPhoneFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.tv_alter_verify_hint)
	private TextView tvAlterVerifyHint;
	@ViewInject(R.id.edt_use_pwd)
	private ClearEditText edtUsePwd;
	@ViewInject(R.id.btn_alter_phone_next)
	private Button btnAlterPhoneNext;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_alter_phone;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initEvent() {
		btnAlterPhoneNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_alter_phone_next:
				if (TextUtils.isEmpty(edtUsePwd.getText().toString().trim())) {
					ToastUtil.show(R.string.toast_input_pwd_null);
					return;
				}

				// The stored password is checked for null first, so when none is saved every entry
				// is rejected. AlterPwdFragment updates this stored value after a successful
				// change.
				if(SharedUtil.getLoginPwd()!=null
						&& SharedUtil.isLoginPwd(edtUsePwd.getText().toString().trim())){
					IntentUtil.intent(getActivity(),AlterPhoneVerifyActivity.class);
					getActivity().finish();
				}else{
					ToastUtil.show(R.string.toast_pwd_erro);
				}
				break;
		}
	}
}
