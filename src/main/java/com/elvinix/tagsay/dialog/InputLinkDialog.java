/*
 * Collects a link title and URL and returns them through OnLinkClickListener. The constructor sets
 * the layout before initView looks up the views. Cancel only notifies the listener, and confirm
 * validates the input before passing the values on, so closing the dialog is left to the listener.
 */
package com.elvinix.tagsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.ClearEditText;

public class InputLinkDialog extends Dialog {

	private Button vCancelButton, vConfirmButton;
	private ClearEditText vNameClearEditText, vUrlEditText;
	private OnLinkClickListener mOnLinkClickListener;

	public InputLinkDialog(Context context, OnLinkClickListener clickCallback) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dlg_input_link);
		this.mOnLinkClickListener = clickCallback;
		setCancelable(true);
		// The back key can cancel the dialog, but touches outside it are ignored.
		setCanceledOnTouchOutside(false);
		initView();
		initValue();
		initEvent();
	}

	private void initView() {
		vCancelButton = (Button) findViewById(R.id.cancel);
		vConfirmButton = (Button) findViewById(R.id.comfirm);
		vNameClearEditText = (ClearEditText) findViewById(R.id.et_link_title);
		vUrlEditText = (ClearEditText) findViewById(R.id.et_link_url);
	}
	
	private void initValue() {
		
	}
	
	private void initEvent() {
		vCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnLinkClickListener != null) {
					mOnLinkClickListener.onCancel();
				}
			}
		});
		vConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the confirm button does nothing, not even validation.
				if (mOnLinkClickListener != null) {
					String url = vUrlEditText.getText().toString();
					if (StringUtil.isEmptyOrNull(url)) {
						ToastUtil.show(R.string.warning_no_url);
						return;
					}
					// A URL without a scheme separator gets http prepended, so a bare host name
					// becomes an http URL.
					if (!url.contains("://")) {
						url = "http://" + url;
					}
					String name = vNameClearEditText.getText().toString();
					if (StringUtil.isEmptyOrNull(name)) {
						// An empty title falls back to the completed URL, including any added
						// scheme.
						name = url;
					}
					mOnLinkClickListener.onConfirm(url, name);	
				}
			}
		});
	}

	public interface OnLinkClickListener {
		public void onConfirm(String url, String name);

		public void onCancel();
	}

}
