/*
 * Turns the local file list into a picker for sending files in a chat. Check mode is on from the
 * start, back presses are not consumed, and the right header button sends the checked files. The
 * recipient's id, nick and avatar, the chat type and the count-in-message flag come from the host
 * intent in initValue.
 */
package com.elvinix.tagsay.ui.sort.local;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import org.greenrobot.eventbus.EventBus;

public class LocalDirSelectFragment extends LocalDirFragment {
	private String toUid;
	private String toNick;
	private String toAvatar;
	private int chatType;
	private boolean isCheckBox;
	/**
	 * Confirmation text whose placeholder takes the checked count.
	 */
	private String dialogHintMsg = "确定发送这%s个文件吗？";

	@Override
	protected void initView() {
		super.initView();
		getBaseActivity().setTitle("选择文件");
		// Check mode is set before any tap, so row taps toggle selection instead of opening files.
		mAdapter.IsShowCheck = true;
	}

	@Override
	protected void initListView() {
	}

	@Override
	protected void onCheckItem() {
	}

	@Override
	protected void initValue() {
		super.initValue();
		Intent intent = getActivity().getIntent();
		toUid = intent.getStringExtra("toUid");
		toNick = intent.getStringExtra("toNick");
		toAvatar = intent.getStringExtra("toAvatar");
		// The chat type defaults to 1 when the intent has none.
		chatType = intent.getIntExtra("chatType", 1);
		isCheckBox = intent.getBooleanExtra("isCheckBox", false);
	}

	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public void initRightBtn() {
		getBaseActivity().setRightBtnText(R.string.f_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At most nine files per send: for example, ten checked files show the over-limit
				// toast, and zero checked files do nothing.
				int max = 9;
				int check = 0;
				for (FileEntity item : mAdapter.getDatas()) {
					if (item.isCheck())
						check++;
				}
				if (check != 0) {
					if (check > max) {
						ToastUtil.show("选择数量超过上限");
					} else {
						String msg = new String(dialogHintMsg);
						// The count is filled into the message only when the intent set
						// isCheckBox.
						if (isCheckBox) {
							msg = String.format(msg, check);
						}
						CustomDialogUtils.builderAffirmDialog(getThis(), msg, new CustomDialogUtils.OnClickListener() {
							@Override
							public boolean onClick(DialogInterface dialog, CustomDialogUtils.Result result, int index) {
								if (result == CustomDialogUtils.Result.Yes) {
									boolean send = false;
									// Each checked file is sent as its own file message;
									// IM_SELECT_CARD_SEND is posted and the screen closes only
									// when at least one was sent.
									for (FileEntity item : mAdapter.getDatas()) {
										if (item.isCheck()) {
											EaseCommonUtils.sendFileMessage(item.getTitle(), item.getType(), item.getSize(), item.getPath(), toUid, toNick, toAvatar, chatType);
											send = true;
										}
									}
									if (send) {
										EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND));
										getBaseActivity().finish();
									}
								}
								// Returns true for every button, including a declined
								// confirmation.
								return true;
							}
						});
					}
				}
			}
		});
	}
}
