/*
 * Shows the app's version label and links to the help and policy screens. The layout id is
 * assigned before the base onCreateView runs. initEvent both wires the two rows to onClick and
 * fills the version label from the package info. onClick opens HelpAndExplainActivity or
 * ProtocolActivity depending on the id of the row that was clicked.
 */
package com.elvinix.tagsay.center;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.tv_onecode_version)
	private TextView tvOnecodeVersion;
	@ViewInject(R.id.ll_about_help)
	private LinearLayout llAboutHelp;
	@ViewInject(R.id.ll_about_policy)
	private LinearLayout llAboutPolicy;
	/**
	 * versionId and versionName are filled from the same package lookup; they stay 0 and null when
	 * that lookup fails.
	 */
	private int versionId;
	private String versionName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_about_us;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initEvent() {
		llAboutHelp.setOnClickListener(this);
		llAboutPolicy.setOnClickListener(this);

		// The label is the text_about_version string followed by versionName. If the package
		// lookup throws NameNotFoundException, the exception is only printed and the label keeps
		// its layout text.
		PackageManager manager = getActivity().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			tvOnecodeVersion.setText(getAsstString(R.string.text_about_version)+info.versionName);
			versionId = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_about_help:
				IntentUtil.intent(getActivity(), HelpAndExplainActivity.class);
				break;
			case R.id.ll_about_policy:
				IntentUtil.intent(getActivity(), ProtocolActivity.class);
				break;
		}
	}
}
