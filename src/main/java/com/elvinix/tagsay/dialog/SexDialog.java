package com.elvinix.tagsay.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elvinix.tagsay.R;

/**
 * 性别选择: 选中后把"男"或"女"作为 msg.obj 发给构造时传入的 Handler。
 */
public class SexDialog extends DialogFragment {
	private Handler mHandler;

	public SexDialog() {
	}

	public SexDialog(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] sexs = new String[] { getString(R.string.t_sex_boy), getString(R.string.t_sex_girl) };
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.t_sex_select)
				.setItems(sexs, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mHandler != null) {
							Message msg = mHandler.obtainMessage();
							msg.obj = sexs[which];
							mHandler.sendMessage(msg);
						}
						dismiss();
					}
				}).create();
	}
}
