/*
 * Builds a two-button confirm dialog with an optional title and message, and routes the button
 * presses to an OnConfirmListener. The listener's boolean result decides whether each press closes
 * the dialog. Back presses and outside touches are disabled, so the buttons are the only way out.
 */
package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;

public class MyConfirmDialog extends Dialog {
	private TextView vTitleTextView;
	private TextView vContentTextView;
	private Button vCancelButton;
	private Button vSureButton;

	private OnConfirmListener mOnConfirmListener;

	/**
	 * Starts with both the title and the content hidden, because null hides each view.
	 */
	public MyConfirmDialog(Activity activity) {
		super(activity, R.style.custom_dialog);
		setContentView(R.layout.dlg_my_confirm);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		initViews(null, null);
	}

	public MyConfirmDialog(Activity activity, String title, String content) {
		super(activity, R.style.custom_dialog);
		setContentView(R.layout.dlg_my_confirm);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		initViews(title, content);
	}

	public void setOnConfirmListener(OnConfirmListener l) {
		this.mOnConfirmListener = l;
	}

	private void initViews(String title, String content) {
		vTitleTextView = (TextView) findViewById(R.id.tv_title);
		vContentTextView = (TextView) findViewById(R.id.tv_content);
		vCancelButton = (Button) findViewById(R.id.btn_cancel);
		vSureButton = (Button) findViewById(R.id.btn_confirm);

		setTitle(title);
		setContent(content);

		// Cancel closes the dialog when no listener is set, or when onCancel returns true.
		vCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnConfirmListener != null) {
					if (mOnConfirmListener.onCancel())
						dismiss();

				} else {
					dismiss();
				}
			}
		});
		// Unlike cancel, confirm without a listener leaves the dialog open; it closes only when
		// onSure returns true.
		vSureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnConfirmListener != null) {
					if (mOnConfirmListener.onSure())
						dismiss();
				}
			}
		});

	}

	public void setTitle(String title) {
		// A title that is only whitespace counts as empty and hides the title view instead of
		// showing a blank line.
		if (title == null || "".equals(title.trim())) {
			vTitleTextView.setVisibility(View.GONE);
		} else {
			vTitleTextView.setText(title);
			vTitleTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTitle(int title) {
		// A resource id of 0 means "no title" and hides the view.
		if (title == 0) {
			vTitleTextView.setVisibility(View.GONE);
		} else {
			vTitleTextView.setText(title);
			vTitleTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setContent(String content) {
		if (content == null || "".equals(content.trim())) {
			vContentTextView.setVisibility(View.GONE);
		} else {
			vContentTextView.setText(content);
			vContentTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setContent(int content) {
		if (content == 0) {
			vContentTextView.setVisibility(View.GONE);
		} else {
			vContentTextView.setText(content);
			vContentTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each method returns true to let the dialog dismiss itself, or false to keep it open.
	 */
	public interface OnConfirmListener {
		public boolean onSure();

		public boolean onCancel();
	}

}
