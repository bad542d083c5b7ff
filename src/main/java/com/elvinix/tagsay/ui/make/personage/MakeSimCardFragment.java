/*
 * Lets the user edit a contact card whose fields start from the hosting activity's start-intent
 * extras, then hands the edited values back to the caller as an activity result. initValue creates
 * an IconSelectorUtil bound to the avatar view and gives it a Runnable that calls save, then fills
 * the form. The header's right button runs checkInput and, only if it passes, asks the selector to
 * upload images. save itself is reached only through that Runnable. Avatar taps and the matching
 * activity results go through the same selector instance.
 */
package com.elvinix.tagsay.ui.make.personage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

public class MakeSimCardFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.edt_contact_name)
	private ClearEditText edtContactName;
	@ViewInject(R.id.edt_contact_phone)
	private ClearEditText edtContactPhone;
	@ViewInject(R.id.edt_contact_unit)
	private ClearEditText edtContactUnit;
	@ViewInject(R.id.edt_contact_addr)
	private ClearEditText edtContactAddr;
	@ViewInject(R.id.edt_contact_email)
	private ClearEditText edtContactEmail;
	@ViewInject(R.id.edt_contact_qq)
	private ClearEditText edtContactQq;
	@ViewInject(R.id.edt_contact_weixin)
	private ClearEditText edtContactWeixin;
	@ViewInject(R.id.edt_contact_remark)
	private ClearEditText edtContactRemark;
	@ViewInject(R.id.iv_add_contact_avatar)
	private CustomShapeImageView ivAddContactAvatar;
	/**
	 * Bound to the btn_save view but hidden in initView; saving is driven by the header's right
	 * button instead.
	 */
	@ViewInject(R.id.btn_save)
	private Button btnDelContact;

	/**
	 * Created in initValue, so initContent, the right-button listener, onClick and
	 * onActivityResult all depend on initValue having run first; it also holds the avatar path
	 * that save reads back.
	 */
	private IconSelectorUtil iconSelectorUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout id is stored in the inherited field before the super call, since that call is
		// given no layout of its own.
		mLayoutId = R.layout.fragment_contact_add;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		btnDelContact.setVisibility(View.GONE);
	}

	@Override
	protected void initValue() {
		// The Runnable is the completion step of the right-button flow and ends in save, which
		// reads the icon path back from this same selector.
		iconSelectorUtil = new IconSelectorUtil(getActivity(), ivAddContactAvatar, new Runnable() {
			@Override
			public void run() {
				save();
			}
		});
		initContent();
	}

	private void initContent() {
		Intent startIntent = getActivity().getIntent();
		// The avatar is set only when the extra exists and is non-empty; otherwise the view keeps
		// its default image and the selector's path is left unset.
		if (startIntent.hasExtra("head_img") && !StringUtil.isEmptyOrNull(startIntent.getStringExtra("head_img"))) {
			iconSelectorUtil.setIconPath(startIntent.getStringExtra("head_img"));
			ImageUtil.setImageByUrl(ivAddContactAvatar, startIntent.getStringExtra("head_img"), R.drawable.pic_photo_default_0301);
		}
		// Absent extras give null, which a TextView shows as empty text, so a blank intent opens
		// an empty form.
		edtContactName.setText(startIntent.getStringExtra("realname"));
		edtContactPhone.setText(startIntent.getStringExtra("mobile"));
		edtContactUnit.setText(startIntent.getStringExtra("company"));
		edtContactAddr.setText(startIntent.getStringExtra("address"));
		edtContactEmail.setText(startIntent.getStringExtra("email"));
		edtContactQq.setText(startIntent.getStringExtra("qq"));
		edtContactWeixin.setText(startIntent.getStringExtra("wechat"));
		edtContactRemark.setText(startIntent.getStringExtra("remark"));
	}

	@Override
	protected void initEvent() {
		ivAddContactAvatar.setOnClickListener(this);
		getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Images are uploaded only after every field check passes, so a form that fails
				// validation is never saved.
				if( checkInput() ) {
					iconSelectorUtil.uploadImgs();
				}
			}
		});
	}

	/**
	 * Checks run in order and only the first failure is toasted. For example, name "Li" with phone
	 * "1380013800" (10 digits) fails the length check. Email is optional: an empty one passes.
	 */
	private boolean checkInput() {
		boolean isOk = false;
		if( StringUtil.isEmptyOrNull(edtContactName.getDate()) ) {
			ToastUtil.show(R.string.warning_no_name);
		} else if( StringUtil.isEmptyOrNull(edtContactPhone.getDate()) ) {
			ToastUtil.show(R.string.warning_no_mobile);
		} else if( edtContactPhone.getText().toString().trim().length() != 11){
			ToastUtil.show(R.string.toast_input_phone_erro);
		} else if( !StringUtil.isEmptyOrNull(edtContactEmail.getDate()) && !UriUtil.isEmail(edtContactEmail.getDate()) ){
			ToastUtil.show("邮箱地址错误");
		} else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * 保存数据
	 */
	private void save() {
		// If the fragment is no longer attached, nothing is returned and the activity is not
		// finished.
		if(getBaseActivity() != null) {
			Intent intent = new Intent();
			// Extra keys mirror those read in initContent, so a caller can feed this result back
			// in as a start intent.
			intent.putExtra("head_img", iconSelectorUtil.getIconPath());
			intent.putExtra("realname", edtContactName.getDate());
			intent.putExtra("mobile", edtContactPhone.getDate());
			intent.putExtra("company", edtContactUnit.getDate());
			intent.putExtra("address", edtContactAddr.getDate());
			intent.putExtra("email", edtContactEmail.getDate());
			intent.putExtra("qq", edtContactQq.getDate());
			intent.putExtra("wechat", edtContactWeixin.getDate());
			intent.putExtra("remark", edtContactRemark.getDate());
			getBaseActivity().setResult(Activity.RESULT_OK, intent);
			getBaseActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_add_contact_avatar:
				iconSelectorUtil.setIcon();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the avatar-pick and crop request codes are forwarded to the selector; any other
		// result is left to the superclass alone.
		if( requestCode == SystemConst.SELECT_AVATAR_IMG || requestCode == SystemConst.CUT_IMG) {
			iconSelectorUtil.result(requestCode,resultCode,data);
		}
	}
}
