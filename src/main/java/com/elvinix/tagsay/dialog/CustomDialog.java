package com.elvinix.tagsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;

/**
 * 带标题、自定义内容和确定/取消按钮的对话框, 用 Builder 创建。
 * 按钮点击时把 BUTTON_POSITIVE(-1) 或 BUTTON_NEGATIVE(-2) 交给对应的监听器, 由监听器决定是否关闭。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

	public static class Builder {
		private Context context;
		private String title;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.dlg_custom);
			TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
			if (title == null) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(title);
			}
			if (contentView != null) {
				FrameLayout content = (FrameLayout) dialog.findViewById(R.id.fl_content);
				content.addView(contentView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			initButton(dialog, (Button) dialog.findViewById(R.id.btn_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			initButton(dialog, (Button) dialog.findViewById(R.id.btn_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void initButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
