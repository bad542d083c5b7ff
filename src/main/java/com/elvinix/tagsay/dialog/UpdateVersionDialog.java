/*
 * Shows the update description from a VersionEntity, with cancel and confirm buttons. The update
 * level comes from getLevel(), falling back to getType() when it is empty. A level of "2" makes
 * the dialog impossible to cancel with the back key, and any dismissal then closes every activity.
 * Confirm opens the update URL with an ACTION_VIEW intent and then dismisses.
 */
package com.elvinix.tagsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.version.VersionEntity;
import com.elvinix.tagsay.utils.StringUtil;

public class UpdateVersionDialog extends Dialog {
	private TextView vContentView;
	private Button   vCancelButton;
	private Button   vSureButton;
	private VersionEntity mEntity;

	public UpdateVersionDialog(Context context, VersionEntity entity) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dlg_update_version);
		mEntity = entity;
		setCanceledOnTouchOutside(false);

		// dismiss() repeats this same level rule, so the two must change together.
		String type = mEntity.getLevel();
		if (StringUtil.isEmptyOrNull(type)) {
			type = mEntity.getType();
		}
		// Level "2" blocks cancelling with the back key.
		if ("2".equals(type)) {
			setCancelable(false);
		} else {
			setCancelable(true);
		}

		initViews();
		initEvents();
	}

	private void initViews() {
		vContentView = (TextView) findViewById(R.id.update_content);
		vCancelButton = (Button) findViewById(R.id.btn_cancel);
		vSureButton = (Button) findViewById(R.id.btn_confirm);

		vContentView.setText(mEntity.getDesc());
	}

	private void initEvents() {
		vCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		vSureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Falls back to getDownload_url() when getUrl() is empty.
				String url = mEntity.getUrl();
				if (StringUtil.isEmptyOrNull(url)) {
					url = mEntity.getDownload_url();
				}

				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// The dialog is dismissed after the viewer starts, so at level "2" the app's
				// activities close once the link is handed off.
				getContext().startActivity(it);

				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		String type = mEntity.getLevel();
		if (StringUtil.isEmptyOrNull(type)) {
			type = mEntity.getType();
		}

		if ("2".equals(type)) {
			// The dialog closes first, and then every activity is popped.
			super.dismiss();
			// 退出程序
			Assistant.getInstance().getActivityManager().popAllActivity();
		} else {
			super.dismiss();
		}
	}

}
