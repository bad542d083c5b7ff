/*
 * Dialog fragment with a title, an optional subtitle and a text field. Setters store the title,
 * text, hint and subtitle flag before the view exists, and onCreateView copies them into the
 * inflated views. The yes button only calls the OnOkListener, so closing the dialog is left to
 * that listener; the no button dismisses. getEdtText and the button getters are only usable after
 * onCreateView, because the view fields are null before that.
 */
package com.elvinix.tagsay.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.view.ClearEditText;

public class AddGroupDialog extends DialogFragment implements
		View.OnClickListener {
	private TextView mTvMsg, mTvSubMsg;
	private Button btn_yes, btn_no;
	private String mStrMsg;
	private String edthintStr;
	private String edtContent = "";
	private ClearEditText edtAddGroup;
	private OnOkListener listener;
	private boolean isGoneSubMsg;

	public void setOnOkListener(OnOkListener okListener) {
		this.listener = okListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No frame, using the transparent_dialog style.
		setStyle(STYLE_NO_FRAME, R.style.transparent_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_addgroup_dialog, null);
		// initViews must run before initValues and initEvent, which use the fields it fills.
		initViews(view);
		initValues();
		initEvent();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A touch outside the dialog does not cancel it.
		getDialog().setCanceledOnTouchOutside(false);
	}

	public void initViews(View view) {
		btn_yes = (Button) view.findViewById(R.id.btn_yes);
		btn_no = (Button) view.findViewById(R.id.btn_no);
		mTvMsg = (TextView) view.findViewById(R.id.tv_title);
		mTvSubMsg = (TextView) view.findViewById(R.id.tv_sub_title);

		edtAddGroup = (ClearEditText) view.findViewById(R.id.edt_add_group);
	}

	public void initValues() {
		mTvMsg.setText(mStrMsg);
		edtAddGroup.setText(edtContent);
		// An empty or null hint leaves the layout's own hint in place.
		if (!TextUtils.isEmpty(edthintStr)) {
			edtAddGroup.setHint(edthintStr);
		}
		if (isGoneSubMsg) {
			mTvSubMsg.setVisibility(View.GONE);
		} else {
			mTvSubMsg.setVisibility(View.VISIBLE);
		}
	}

	public void initEvent() {
		btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_yes:
			// Does not dismiss; with no listener set, the yes button does nothing.
			if (listener != null)
				listener.ok();
			break;
		case R.id.btn_no:
			dismiss();
			break;
		}
	}

	public void setStrMsg(String strMsg) {
		mStrMsg = strMsg;
	}

	public Button getBtn_yes() {
		return btn_yes;
	}

	public Button getBtn_no() {
		return btn_no;
	}

	public EditText getAddGroupEdt() {
		return edtAddGroup;
	}

	public String getEdtText() {
		// Returns the field's text with surrounding whitespace trimmed.
		return edtAddGroup.getText().toString().trim();
	}

	public void setEdtText(String edtContent) {
		this.edtContent = edtContent;
	}

	public void setEdtHintText(String hint) {
		this.edthintStr = hint;
	}

	public void setSubMsgGone() {
		this.isGoneSubMsg = true;
	}

	public interface OnOkListener {
		public void ok();
	}
}
