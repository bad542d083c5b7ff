/*
 * Lets the signed-in user edit their profile. It fills the form from the locally stored user
 * record, collects edits through text fields and pickers, and saves them to the server when the
 * host activity's right-hand button is pressed. Saving takes one of two paths: with no newly
 * cropped avatar it posts the profile at once, otherwise it first uploads the cropped file and
 * then posts the profile with the returned image path. A picked avatar goes through an image
 * selector and then a system crop activity, whose output path comes back through shared
 * preferences. On a successful save the stored record is rewritten, change events are posted on
 * the EventBus, and the activity finishes.
 */
package com.elvinix.tagsay.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.elvinix.CinemaMode.UserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.bean.ObjectBean;
import com.elvinix.tagsay.bean.UpLoadImgBean;
import com.elvinix.tagsay.center.adapter.HobbyAdapter;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.AddressSelectDialog;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.MyProgressDialog;
import com.elvinix.tagsay.view.ScrollGridView;
import com.elvinix.tagsay.view.SexDialog;

import java.io.File;
import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心修改
 */
public class MyEditInfoFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.iv_alter_avatar)
	private CustomShapeImageView ivAlterAvatar;//头像
	@ViewInject(R.id.edt_alter_name)
	private ClearEditText edtAlterName;//姓名
	@ViewInject(R.id.edt_alter_nick)
	private ClearEditText edtAlterNick;//昵称
	@ViewInject(R.id.edt_alter_number)
	private ClearEditText edtAlterNumber;//号码
	//绑定手机号
	@ViewInject(R.id.tv_binding_phone)
	private TextView tvBindingPhone;
	@ViewInject(R.id.edt_alter_phone)
	private ClearEditText edtAlterPhone;
	@ViewInject(R.id.edt_alter_sign)
	private ClearEditText edtAlterSign;//签名
	@ViewInject(R.id.edt_alter_company)
	private ClearEditText edtAlterCompany;//公司
	@ViewInject(R.id.edt_alter_job)
	private ClearEditText edtAlterJob;//工作
	@ViewInject(R.id.edt_alter_email)
	private ClearEditText edtAlterEmail;//邮箱
	@ViewInject(R.id.edt_alter_tel)
	private ClearEditText edtAlterTel;//电话
	@ViewInject(R.id.edt_alter_faxes)
	private ClearEditText edtAlterFaxes;//传真
	@ViewInject(R.id.edt_alter_web)
	private ClearEditText edtAlterWeb;//网站
	@ViewInject(R.id.edt_alter_company_addr)
	private ClearEditText edtAlterCompanyAddr;//公司地址
	@ViewInject(R.id.edt_alter_business)
	private ClearEditText edtAlterBusinessAddr;//商圈地址
	@ViewInject(R.id.edt_alter_specialty2)
	private ClearEditText edtAlterSpecialty2;//职业操守/专业特长
	@ViewInject(R.id.edt_alter_talents)
	private ClearEditText edtAlterTalents;//才华与奖励/经验与经历
	@ViewInject(R.id.edt_alter_qq)
	private ClearEditText edtAlterQq;//QQ
	@ViewInject(R.id.edt_alter_weixin)
	private ClearEditText edtAlterWeixin;//微信号
	@ViewInject(R.id.edt_alter_weibo)
	private ClearEditText edtAlterWeibo;//微博
	@ViewInject(R.id.edt_alter_sex)
	private ClearEditText edtAlterSex;//性别
	@ViewInject(R.id.edt_alter_age)
	private ClearEditText edtAlterAge;//年龄
	@ViewInject(R.id.edt_alter_animal)
	private ClearEditText edtAlterAnimal;//生肖
	@ViewInject(R.id.edt_alter_star)
	private ClearEditText edtAlterStar;//星座
	@ViewInject(R.id.edt_alter_native)
	private ClearEditText edtAlterNative;//籍贯
	@ViewInject(R.id.edt_alter_addr)
	private ClearEditText edtAlterAddr;//居住地
	@ViewInject(R.id.edt_alter_graduate)
	private ClearEditText edtAlterGraduate;//毕业院校
	@ViewInject(R.id.edt_alter_major)
	private ClearEditText edtAlterMajor;//专业
	@ViewInject(R.id.gv_my_hobby)
	private ScrollGridView gvMyHobby;//我的爱好
	@ViewInject(R.id.tv_hobby_more)
	private TextView tvHobbyMore;//爱好更多
	/**
	 * Device path of the cropped avatar file. Empty means no new avatar was chosen, so saving
	 * skips the upload. It is set only when the crop activity returns RESULT_OK.
	 */
	private String nativeImg="";
	/**
	 * Avatar path sent as head_img. It starts as the stored head image and is replaced by the
	 * first path returned from a successful upload.
	 */
	private String netImg = "";
	/**
	 * Profile loaded from shared storage. If none was stored it stays null; a save still posts,
	 * but then sends no hobby, updates nothing locally and posts no events.
	 */
	private LoginBean.LoginEntity userInfo;
	private HobbyAdapter adapter;
	/**
	 * Hobby names split from the comma-separated hobby string. It is shown by the grid adapter and
	 * passed to the hobby screen, and the event handler sets it to null when the string is empty.
	 */
	private String[] hobbyStr = {};
	//自定义dialog
	private Dialog dialog = null;
	//地区选择对话框
	private AddressSelectDialog addressSelectDialog;
	/**
	 * Receives the sex text chosen in SexDialog and writes it into the sex field.
	 */
	private Handler sexHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id is set before calling the base onCreateView, so it is in place for that
		// call.
		mLayoutId = R.layout.fragment_my_edit_info;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initView() {
		addressSelectDialog = new AddressSelectDialog(getActivity());
		// The guard keeps this fragment from registering with EventBus twice, which EventBus
		// rejects with an exception; onDestroyView unregisters it.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		sexHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only a non-empty String payload is applied, so a null or empty result leaves the
				// current sex text as it was.
				if(msg.obj != null && !TextUtils.isEmpty((String) msg.obj)) {
					edtAlterSex.setText((String) msg.obj);
				}
			}
		};
	}

	@Override
	protected void initValue() {
		((BaseActivity)getActivity()).setRightBtnText(R.string.save);
		adapter = new HobbyAdapter(getActivity());
		gvMyHobby.setAdapter(adapter);
		// The adapter must exist before initUserInfo runs, because that method pushes the stored
		// hobbies into it.
		initUserInfo();
	}

	@Override
	protected void initEvent() {
		edtAlterSex.setOnClickListener(this);
		edtAlterAge.setOnClickListener(this);
		edtAlterAnimal.setOnClickListener(this);
		edtAlterStar.setOnClickListener(this);
		edtAlterAddr.setOnClickListener(this);
		tvHobbyMore.setOnClickListener(this);
		ivAlterAvatar.setOnClickListener(this);
		addressSelectDialog.setOnAddressSelectListener(new AddressSelectDialog.OnAddressSelectListener() {
			@Override
			public void onAddressSelect(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName) {
				LogUtil.e("onAddressSelect", "provinceId:" + provinceId + "|cityId:" + cityId + "|areaId:" + areaId +
						"|provinceName:" + provinceName + "|cityName:" + cityName + "|areaName:" + areaName);
				// Names are joined with single spaces, so province "P", city "C" and area "A"
				// become "P C A"; the numeric ids are only logged.
				edtAlterAddr.setText(provinceName + " " + cityName + " " + areaName);
			}
		});
		((BaseActivity)getActivity()).getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When this check returns true the save is skipped entirely and no dialog is
				// shown.
				if(!ToastUtil.isNoNetworkConnectingShow()) {
					// One loading dialog covers the whole save chain. Every end path dismisses it
					// and resets it to null, so the next save can create a fresh one, and a tap
					// made while it is non-null does not create a second dialog.
					if (dialog == null) {
						dialog = MyProgressDialog.createLoadingDialog(getActivity(), "");
						dialog.show();
					}
					// Empty nativeImg means the avatar is unchanged, so the profile is posted with
					// the existing netImg. Otherwise the upload runs first and chains into the
					// update.
					if (TextUtils.isEmpty(nativeImg)) {
						requestUpdateUserInfo();
					} else {
						requestUpLoadPhoto();
					}
				}
			}
		});
	}

	/**
	 * 初始化个人信息
	 */
	private void initUserInfo() {
		// The form is filled only when a stored record exists. Each field is set only when its
		// value is non-empty, so blank values leave the layout's defaults in place.
		if (SharedUtil.getUserInfo(getActivity()) != null) {
			userInfo = SharedUtil.getUserInfo(getActivity());
			//头像
			if (TextUtils.isEmpty(userInfo.getHead_img())) {
				ivAlterAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_photo_default));
			} else {
				// netImg keeps the stored avatar path, so a save without a new photo resends it
				// unchanged.
				netImg = userInfo.getHead_img();
				ImageUtil.setImageByUrl(ivAlterAvatar, netImg);
			}
			//姓名
			if (!TextUtils.isEmpty(userInfo.getRealname())) {
				edtAlterName.setText(userInfo.getRealname());

			}
			//昵称
			if (!TextUtils.isEmpty(userInfo.getNickname())) {
				edtAlterNick.setText(userInfo.getNickname());
			}
			//号码
			if (!TextUtils.isEmpty(userInfo.getAccount())) {
				edtAlterNumber.setText(userInfo.getAccount());
			}
			//绑定的手机号
			if (!TextUtils.isEmpty(userInfo.getMobile())) {
				tvBindingPhone.setText(userInfo.getMobile());
			}
			//常用电话
			if (!TextUtils.isEmpty(userInfo.getMobile2())) {
				edtAlterPhone.setText(userInfo.getMobile2());
			}
			//签名
			if (!TextUtils.isEmpty(userInfo.getSignature())) {
				edtAlterSign.setText(userInfo.getSignature());
			}
			//公司
			if (!TextUtils.isEmpty(userInfo.getCompany())) {
				edtAlterCompany.setText(userInfo.getCompany());
			}
			//职务
			if (!TextUtils.isEmpty(userInfo.getPosition())) {
				edtAlterJob.setText(userInfo.getPosition());
			}
			//邮箱
			if (!TextUtils.isEmpty(userInfo.getEmail())) {
				edtAlterEmail.setText(userInfo.getEmail());
			}
			//电话
			if (!TextUtils.isEmpty(userInfo.getTel())) {
				edtAlterTel.setText(userInfo.getTel());
			}
			//传真
			if (!TextUtils.isEmpty(userInfo.getFax())) {
				edtAlterFaxes.setText(userInfo.getFax());
			}
			//网站
			if (!TextUtils.isEmpty(userInfo.getWebsite())) {
				edtAlterWeb.setText(userInfo.getWebsite());
			}
			//公司地址
			if (!TextUtils.isEmpty(userInfo.getCompany_address())) {
				edtAlterCompanyAddr.setText(userInfo.getCompany_address());
			}
			//商圈地址
			if (!TextUtils.isEmpty(userInfo.getBusiness())) {
				edtAlterBusinessAddr.setText(userInfo.getBusiness());
			}
			//职业操守/专业特长
			if (!TextUtils.isEmpty(userInfo.getSpecialty2())) {
				edtAlterSpecialty2.setText(userInfo.getSpecialty2());
			}
			//才华与奖励/经验与经历
			if (!TextUtils.isEmpty(userInfo.getTalent())) {
				edtAlterTalents.setText(userInfo.getTalent());
			}
			//qq
			if (!TextUtils.isEmpty(userInfo.getQq())) {
				edtAlterQq.setText(userInfo.getQq());
			}
			//微信
			if (!TextUtils.isEmpty(userInfo.getWechat())) {
				edtAlterWeixin.setText(userInfo.getWechat());
			}
			//微博
			if (!TextUtils.isEmpty(userInfo.getMicroblog())) {
				edtAlterWeibo.setText(userInfo.getMicroblog());
			}
			//性别
			if (!TextUtils.isEmpty(userInfo.getSex())) {
				// Stored sex codes map to labels: "1" shows the boy label, "2" shows the girl
				// label, and any other non-empty code clears the field. requestUpdateUserInfo maps
				// the labels back to these codes.
				if ("1".equals(userInfo.getSex())) {
					edtAlterSex.setText(R.string.t_sex_boy);
				} else if ("2".equals(userInfo.getSex())) {
					edtAlterSex.setText(R.string.t_sex_girl);
				} else {
					edtAlterSex.setText("");
				}
			}
			//年龄
			if (!TextUtils.isEmpty(userInfo.getAge())) {
				edtAlterAge.setText(userInfo.getAge());
			}
			//生肖
			if (!TextUtils.isEmpty(userInfo.getZodiac())) {
				edtAlterAnimal.setText(userInfo.getZodiac());
			}
			//星座
			if (!TextUtils.isEmpty(userInfo.getConstellation())) {
				edtAlterStar.setText(userInfo.getConstellation());
			}
			//居住地
			if (!TextUtils.isEmpty(userInfo.getAddress())) {
				edtAlterAddr.setText(userInfo.getAddress());
			}
			//籍贯
			if (!TextUtils.isEmpty(userInfo.getNative_place())) {
				edtAlterNative.setText(userInfo.getNative_place());
			}
			//毕业院校
			if (!TextUtils.isEmpty(userInfo.getSchool())) {
				edtAlterGraduate.setText(userInfo.getSchool());
			}
			//专业
			if (!TextUtils.isEmpty(userInfo.getSpecialty())) {
				edtAlterMajor.setText(userInfo.getSpecialty());
			}
			//我的爱好
			if (!TextUtils.isEmpty(userInfo.getHobby())) {
				// For example, "reading,music" becomes two entries. The adapter is then refreshed
				// to show them.
				hobbyStr = userInfo.getHobby().split(",");
				adapter.setHobbyStr(hobbyStr);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_hobby_more://更多爱好
				Intent intent = new Intent(getActivity(), MyHobbyActivity.class);
				// The current hobby array goes to the hobby screen under the key "hobbys".
				intent.putExtra("hobbys", hobbyStr);
				startActivity(intent);
				break;
			case R.id.iv_alter_avatar:
				setPic();
				break;
			case R.id.edt_alter_sex:
				//性别
				SexDialog sexDialog = new SexDialog(sexHandler);
				sexDialog.show(getActivity().getFragmentManager(), null);
				break;
			case R.id.edt_alter_age:
			// Age, zodiac animal and star sign share one dialog, which receives all three fields
			// at once, whichever of them was tapped.
			case R.id.edt_alter_animal:
			case R.id.edt_alter_star:
				UserUtils.showAgeAnimalStarDialog(getActivity(), edtAlterAge, edtAlterAnimal, edtAlterStar);
				break;
			case R.id.edt_alter_addr:
				addressSelectDialog.show();
				break;
		}
	}

	/**
	 * 上传图片
	 */
	private void requestUpLoadPhoto() {
		HashMap<String, File> fileMap = new HashMap<>();
		// The cropped file is sent under the key "file1".
		fileMap.put("file1", new File(nativeImg));
		GsonHttpUtil.addUpload("http://www.api.example/api.php?c=Api&a=uploadImg", fileMap, new OnSuccessListener<UpLoadImgBean>() {
			@Override
			public void onSuccess(UpLoadImgBean bean) {
				// Retcode 1 means success. The first returned image path becomes netImg and the
				// profile update follows, which then takes over dismissing the loading dialog.
				if (bean.getRetcode() == 1) {
					netImg = bean.getData().getImgs().get(0).getPath();
					requestUpdateUserInfo();
				} else {
					// On failure the server message is shown and the chain stops here, so the
					// profile is not saved.
					ToastUtil.show(bean.getRetmsg());
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
			}
		}, new GsonHttpUtil.OnErrorListener() {
			@Override
			public void onError(String error) {
				// A transport error also ends the chain before any profile update. nativeImg is
				// kept, so the next save retries the upload.
				ToastUtil.show("OnErrorListener:error");
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}

	/**
	 * 修改个人信息
	 */
	private void requestUpdateUserInfo() {
		// The body is built from trimmed field text. Empty fields go out as empty strings, apart
		// from email, which is left out when blank.
		HashMap<String, String> listMap = new HashMap<>();
		listMap.put("uid", SharedUtil.getUserId());
		listMap.put("nickname", edtAlterNick.getText().toString().trim());//昵称
		listMap.put("mobile2", edtAlterPhone.getText().toString().trim());//常用电话
		//邮箱
		if (!TextUtils.isEmpty(edtAlterEmail.getText().toString().trim())) {
			listMap.put("email", edtAlterEmail.getText().toString().trim());
		}
		listMap.put("realname", edtAlterName.getText().toString().trim());
		// head_img is either the stored avatar path or the one just uploaded.
		listMap.put("head_img", netImg);
		listMap.put("signature", edtAlterSign.getText().toString().trim());//签名
		listMap.put("company", edtAlterCompany.getText().toString().trim());//公司
		listMap.put("company_address", edtAlterCompanyAddr.getText().toString().trim());//公司地址
		listMap.put("business", edtAlterBusinessAddr.getText().toString().trim());//商圈地址
		listMap.put("position", edtAlterJob.getText().toString().trim());//职务
		listMap.put("tel",edtAlterTel.getText().toString().trim());//电话
		listMap.put("fax",edtAlterFaxes.getText().toString().trim());//传真
		listMap.put("website",edtAlterWeb.getText().toString().trim());//网站
		listMap.put("qq", edtAlterQq.getText().toString().trim());//qq
		listMap.put("wechat", edtAlterWeixin.getText().toString().trim());//微信
		listMap.put("microblog", edtAlterWeibo.getText().toString().trim());//微博
		//性别
		if (edtAlterSex.getText().toString().trim().equals(getAsstString(R.string.t_sex_boy))) {
			listMap.put("sex", "1");
		} else if (edtAlterSex.getText().toString().trim().equals(getAsstString(R.string.t_sex_girl))) {
			listMap.put("sex", "2");
		} else {
			listMap.put("sex", "0");
		}
		listMap.put("age", edtAlterAge.getText().toString().trim());//年龄
		listMap.put("zodiac", edtAlterAnimal.getText().toString().trim());//生肖
		listMap.put("constellation", edtAlterStar.getText().toString().trim());//星座
		listMap.put("address", edtAlterAddr.getText().toString().trim());//居住地
		listMap.put("school", edtAlterGraduate.getText().toString().trim());//毕业院校
		listMap.put("specialty", edtAlterMajor.getText().toString().trim());//专业
		listMap.put("specialty2", edtAlterSpecialty2.getText().toString().trim());//职业操守/专业特长
		listMap.put("talent", edtAlterTalents.getText().toString().trim());//才华与奖励/经验与经历
		// Hobbies are not edited on this form. The value comes from userInfo, which the hobby
		// event handler keeps current, and the key is left out when userInfo is null.
		if (userInfo != null) {
			listMap.put("hobby", userInfo.getHobby());//爱好
		}
		listMap.put("native_place", edtAlterNative.getText().toString().trim());
		//请求
		GsonHttpUtil.addPost("http://www.api.example/api.php?c=Api&a=updateUserInfo", listMap, new OnSuccessListener<ObjectBean>() {
			@Override
			public void onSuccess(ObjectBean bean) {
				// The dialog is dismissed first, whatever the result code.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				if (bean.getRetcode() == 1) {
					ToastUtil.show(R.string.text_alter_info_suc);
					// On success the same trimmed values and sex code are copied into the cached
					// record, so the local copy matches what was just saved.
					if (userInfo != null) {
						userInfo.setHead_img(netImg);
						userInfo.setRealname(edtAlterName.getText().toString().trim());
						userInfo.setNickname(edtAlterNick.getText().toString().trim());//昵称
						userInfo.setMobile2(edtAlterPhone.getText().toString().trim());//常用电话
						userInfo.setSignature(edtAlterSign.getText().toString().trim());//签名
						userInfo.setCompany(edtAlterCompany.getText().toString().trim());//公司
						userInfo.setPosition(edtAlterJob.getText().toString().trim());//工作
						userInfo.setEmail(edtAlterEmail.getText().toString().trim());//邮箱
						userInfo.setTel(edtAlterTel.getText().toString().trim());//电话
						userInfo.setFax(edtAlterFaxes.getText().toString().trim());//传真
						userInfo.setWebsite(edtAlterWeb.getText().toString().trim());//网站
						userInfo.setCompany_address(edtAlterCompanyAddr.getText().toString().trim());//公司地址
						userInfo.setBusiness(edtAlterBusinessAddr.getText().toString().trim());//商圈地址
						userInfo.setSpecialty2(edtAlterSpecialty2.getText().toString().trim());//职业操守/专业特长
						userInfo.setTalent(edtAlterTalents.getText().toString().trim());
						userInfo.setQq(edtAlterQq.getText().toString().trim());//qq
						userInfo.setWechat(edtAlterWeixin.getText().toString().trim());//微信
						userInfo.setMicroblog(edtAlterWeibo.getText().toString().trim());//微博
						//性别
						if (edtAlterSex.getText().toString().trim().equals(getAsstString(R.string.t_sex_boy))) {
							userInfo.setSex("1");
						} else if (edtAlterSex.getText().toString().trim().equals(getAsstString(R.string.t_sex_girl))) {
							userInfo.setSex("2");
						} else {
							userInfo.setSex("0");
						}
						userInfo.setAge(edtAlterAge.getText().toString().trim());//年龄
						userInfo.setZodiac(edtAlterAnimal.getText().toString().trim());//生肖
						userInfo.setConstellation(edtAlterStar.getText().toString().trim());//星座
						userInfo.setAddress(edtAlterAddr.getText().toString().trim());//居住地
						userInfo.setNative_place(edtAlterNative.getText().toString().trim());//籍贯
						userInfo.setSchool(edtAlterGraduate.getText().toString().trim());//毕业院校
						userInfo.setSpecialty(edtAlterMajor.getText().toString().trim());//专业
						// The record and the avatar URL are persisted before the two change events
						// are posted, so the stored values are already updated when the events go
						// out.
						SharedUtil.putUserInfo(getActivity(), userInfo);
						SharedUtil.putString(getActivity(), SharedUtil.HEAD_URL, netImg);
						EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_PERSONAL_INFO));
						EventBus.getDefault().post(new DataChangeEventBean(SystemConst.UPDATA_AVATAR_INFO));
					}
					// The activity closes after any successful response. A failure code keeps the
					// screen open and shows the server message instead.
					getActivity().finish();
				} else {
					ToastUtil.show(bean.getRetmsg());
				}
			}
		}, new GsonHttpUtil.OnErrorListener() {
			@Override
			public void onError(String error) {
				// A network error only dismisses the dialog. The form stays as entered, so the
				// user can press save again.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}

	public void setPic() {
		Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大图片选择数量
		intent.putExtra("max_select_count", 1);
		// 设置模式为单选
		intent.putExtra("select_count_mode", 0);
		// The selector offers the camera, allows one image in single mode, and returns under
		// SELECT_AVATAR_IMG.
		startActivityForResult(intent, SystemConst.SELECT_AVATAR_IMG);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SystemConst.SELECT_AVATAR_IMG://选择本地图片
				if (data != null) {
					// The first entry of select_result is the picked file path, and it is handed
					// to the crop step.
					if(data.getStringArrayListExtra("select_result").get(0) != null) {
						startPhotoZoom(data.getStringArrayListExtra("select_result").get(0));

						LogUtil.e("onActivityResult", "剪裁前图片：" + data.getStringArrayListExtra("select_result").get(0));
					}
				}
				break;
			case SystemConst.CUT_IMG://裁剪结果
				// A cancelled crop leaves nativeImg and the avatar preview unchanged.
				if (resultCode == Activity.RESULT_OK) {
					// The cropped file's path is read from the "ad_image" preference that
					// startPhotoZoom wrote, not from the result Intent. Once it is non-empty, the
					// next save uploads first.
					nativeImg = SharedUtil.getString(getActivity(),
							"ad_image", "");
					LogUtil.e("onActivityResult", "剪裁后图片：" + SharedUtil.getString(getActivity(),
							"ad_image", ""));
					// The cropped file is decoded and shown as a preview. Nothing is uploaded
					// until save is pressed.
					Drawable drawable = new BitmapDrawable(
							BitmapFactory.decodeFile(nativeImg));
					ivAlterAvatar.setImageDrawable(drawable);
				}
				break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri 图片路径
	 */
	public void startPhotoZoom(String uri) {
		// The system crop intent gets the picked file as a file URI with an image MIME type.
		Intent intent = new Intent("com.android.camera.action.CROP");
		Uri filePathUri = Uri.fromFile(new File(uri));
		intent.setDataAndType(filePathUri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", true);
		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// An aspect ratio of 1:1 with scaling enabled gives a square crop.
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		// return-data为false时,不会返回bitmap,但需要指定一个MediaStore.EXTRA_OUTPUT保存图片uri
		intent.putExtra("return-data", false);
		// 指定输出到文件uri
		String sd_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Tagsay/small/";
		// 将bitmap输出成文件时Bitmap.CompressFormat.JPEG格式，后缀名为jpg
		File destDir = new File(sd_path);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// The output is always written to the same fixed file under the external storage
		// Tagsay/small folder, so each crop overwrites the previous one.
		File tempFile = new File(sd_path + "activity_camera.jpg");
		sd_path_img = sd_path + "activity_camera.jpg";
		imgUrl = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
		// onActivityResult reads the "ad_image" path back to locate the cropped file. The URI
		// string is also kept under "ad_url".
		SharedUtil.putString(getActivity(), "ad_image", sd_path_img);
		SharedUtil.putString(getActivity(), "ad_url", imgUrl.toString());
		// 设置输出的格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// The crop result comes back under CUT_IMG.
		startActivityForResult(intent, SystemConst.CUT_IMG);
	}


	/**
	 * Target path and file URI of the latest crop, both set in startPhotoZoom.
	 */
	private String sd_path_img;
	private Uri imgUrl;

	@Subscribe
	public void onEventMainThread(DataChangeEventBean event) {
		// Only UPDATA_HOBBY events are handled; other types are ignored.
		if (event.getType() == SystemConst.UPDATA_HOBBY) {
			// Without a loaded record there is nothing to update or persist.
			if (userInfo == null) {
				return;
			}
			userInfo.setHobby(event.getHobbys());
			LogUtil.e("onEventMainThread", "event.getHobbys():" + event.getHobbys().length());
			// The new hobby string is saved to storage right away, separately from the save
			// button.
			SharedUtil.putUserInfo(getActivity(), userInfo);
			// An empty hobby string sets hobbyStr to null, and that null is passed on to the
			// adapter. Otherwise the string is split, so "x,y" gives two entries and the log
			// reports 2.
			if (TextUtils.isEmpty(userInfo.getHobby())) {
				hobbyStr = null;
			} else {
				hobbyStr = userInfo.getHobby().split(",");
			}
			LogUtil.e("onEventMainThread", "hobbyStr:" + (hobbyStr == null ? 0 : hobbyStr.length));
			adapter.setHobbyStr(hobbyStr);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This pairs with the registration in initView, so events stop arriving once the view is
		// gone.
		EventBus.getDefault().unregister(this);
	}
}
