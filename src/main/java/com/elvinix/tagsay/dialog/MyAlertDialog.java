package com.elvinix.tagsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvinix.tagsay.R;

/**
 * 只有一段提示文字和"知道了"按钮的提示框。
 */
public class MyAlertDialog extends Dialog {
	private TextView vContentTextView;

	public MyAlertDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dlg_my_alert);
		vContentTextView = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setContent(String content) {
		vContentTextView.setText(content);
	}
}
