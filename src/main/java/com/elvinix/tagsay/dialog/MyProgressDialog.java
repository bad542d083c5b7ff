package com.elvinix.tagsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvinix.tagsay.R;

/**
 * 加载中对话框: 转圈加一行文字, 文字为空时显示默认的"加载中..."。
 */
public class MyProgressDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(R.layout.dlg_loading);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_loading_msg);
		tvMsg.setText(TextUtils.isEmpty(msg) ? context.getString(R.string.t_loading) : msg);
		return dialog;
	}
}
