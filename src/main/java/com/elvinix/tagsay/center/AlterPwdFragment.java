/*
 * Changes the login password: the user enters the old password and the new one twice. The request
 * goes out only when all three fields are filled and the two new entries match. The phone number
 * sent comes from the hosting activity's "phone" extra. On success, putLoginPwd saves the new
 * password locally, which keeps the stored copy checked by AlterPhoneFragment up to date.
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
import com.elvinix.tagsay.bean.BaseBean;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

public class AlterPwdFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.tv_alter_pwd_hint)
	private TextView tvAlterPwdHint;
	@ViewInject(R.id.edt_old_pwd)
	private ClearEditText edtOldPwd;
	@ViewInject(R.id.edt_new_pwd)
	private ClearEditText edtNewPwd;
	@ViewInject(R.id.edt_new_pwd_agin)
	private ClearEditText edtNewPwdAgin;
	@ViewInject(R.id.btn_alter_confirm)
	private Button btnAlterConfirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_alter_pwd;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		// The hint puts the account between the t_alter and text_alter_pwd_taixin strings, and it
		// is set only when the user info and its account both exist.
		if(SharedUtil.getUserInfo(getActivity())!=null){
			LoginBean.LoginEntity userInfo = SharedUtil.getUserInfo(getActivity());

			if(userInfo.getAccount()!=null){
				tvAlterPwdHint.setText(getAsstString(R.string.t_alter)+userInfo.getAccount()+getAsstString(R.string.text_alter_pwd_taixin));
			}
		}

	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initEvent() {
		btnAlterConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_alter_confirm:
				// Checks run in order: old, new and confirm must each be non-empty, then the two
				// new entries must be equal. Each failure stops at its own toast.
				if(TextUtils.isEmpty(edtOldPwd.getText().toString().trim())){
					ToastUtil.show(R.string.text_input_old_phone);
					return;
				}
				if(TextUtils.isEmpty(edtNewPwd.getText().toString().trim())){
					ToastUtil.show(R.string.text_input_new_phone_null);
					return;
				}
				if(TextUtils.isEmpty(edtNewPwdAgin.getText().toString().trim())){
					ToastUtil.show(R.string.text_input_new_phone_agin);
					return;
				}

				if(!(edtNewPwd.getText().toString().trim()).equals(edtNewPwdAgin.getText().toString().trim())){
					ToastUtil.show(R.string.toast_pwd_diff);
					return;
				}
				requestAlterPwd();
				break;
		}
	}

	private void requestAlterPwd() {

		HashMap<String, String> listMap = new HashMap<String, String>();

		// getStringExtra gives null when the activity was started without a "phone" extra.
		listMap.put("mobile", getActivity().getIntent().getStringExtra("phone"));
		listMap.put("password", edtOldPwd.getText().toString().trim());
		listMap.put("newpassword", edtNewPwd.getText().toString().trim());

		GsonHttpUtil.addPost("http://www.scanapp.example/api.php?c=Api&a=changePwd", listMap, new OnSuccessListener<BaseBean>() {
			@Override
			public void onSuccess(BaseBean bean) {
				if (bean.getRetcode() == 1) {
					// The password is saved only on retcode 1, so a rejected change leaves the
					// stored password as it was.
					SharedUtil.putLoginPwd(edtNewPwd.getText().toString().trim());
					ToastUtil.show(bean.getRetmsg());
					getActivity().finish();
				} else {
					ToastUtil.show(bean.getRetmsg());
				}
			}
		});
	}
}
