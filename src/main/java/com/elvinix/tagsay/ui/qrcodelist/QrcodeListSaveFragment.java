/*
 * Renders the QR content from the launching intent to a PNG in the cache directory on a worker
 * thread, then shows it. The header's save button stores the content, remark, time and image path
 * as a local saved code and leaves the screen. The isNewIng flag links the two steps: saving does
 * nothing until the image has been written successfully.
 */
package com.elvinix.tagsay.ui.qrcodelist;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.model.LocalQRCode;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.utils.MD5Utils;
import com.elvinix.tagsay.utils.QRCdoeUtils;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.Date;

import org.xutils.view.annotation.ViewInject;

public class QrcodeListSaveFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.iv_img)
	private ImageView ivImg;
	@ViewInject(R.id.et_remark)
	private EditText etRemark;

	/**
	 * 二维码图片生成状态
	 */
	private boolean isNewIng = false;

	private String qrcode;
	private String qrcodeFilePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_qrcode_list_save;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initValue() {
		qrcode = getActivity().getIntent().getStringExtra("qrcode");
		// The file name comes from the MD5 of the content, so the same content maps to the same
		// name and is rendered over the earlier file.
		qrcodeFilePath = getQrcodeFilePath(qrcode);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Encoding a 500 by 500 pixel image runs off the UI thread.
				boolean success = QRCdoeUtils.createQRImage(qrcode, 500, 500, null, qrcodeFilePath);
				if (success) {
					isNewIng = true;
					// The fragment may be detached while encoding; in that case the image is
					// simply not shown.
					final Activity activity = getActivity();
					if (activity != null) activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ivImg.setImageBitmap(BitmapFactory.decodeFile(qrcodeFilePath));
						}
					});
				} else {
					ToastUtil.show("二维码生成失败");
				}
			}
		}).start();
	}

	/**
	 * 根据二维码内容返回要生成的文件路径
	 */
	private String getQrcodeFilePath(String qrcode) {
		return CacheDirManager.getQRCODEPath(getContext(), MD5Utils.getMD5(qrcode) + ".png");
	}

	@Override
	protected void initEvent() {
		ivImg = (ImageView) view.findViewById(R.id.iv_img);
		etRemark = (EditText) view.findViewById(R.id.et_remark);
		getBaseActivity().setRightText(R.string.f_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the image exists, a tap on save is ignored without any message.
				if (isNewIng) {
					saveQrcode(qrcode, qrcodeFilePath, etRemark.getText().toString());
					ToastUtil.show("保存成功!");
					getActivity().onBackPressed();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
	}

	private void saveQrcode(String qrcode, String bitmapPath, String remark) {
		LocalQRCode localQRCode = new LocalQRCode();
		localQRCode.setRemark(remark);
		localQRCode.setQr_data(qrcode);
		// The creation time is stored as epoch milliseconds in text form.
		localQRCode.setCreate_time(new Date().getTime() + "");
		localQRCode.setQrImgPath(bitmapPath);

		DbUtils.getInstance().addObject(localQRCode);
	}
}
