/*
 * Shows a question's title, time and content, taken from the host activity's intent extras
 * "title", "time" and "content". A missing or empty extra leaves its field as "", so that view is
 * set to empty text. Everything happens in initValue, and no request is made.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：问题详情<br>
 */
public class QuestionDetailFragment extends BaseFragment {

	@ViewInject(R.id.tv_que_detail_title)
	private TextView tvQueDetailTitle;
	@ViewInject(R.id.tv_que_detail_time)
	private TextView tvQueDetailTime;
	@ViewInject(R.id.tv_que_detail_content)
	private TextView tvQueDetailContent;

	/**
	 * Default to "" so setText never receives a missing extra.
	 */
	private String questionTitle = "";
	private String questionTime = "";
	private String questionContent = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutId = R.layout.fragment_question_detail;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initValue() {
		// Reads the host activity's intent, so these extras must be put on the intent that starts
		// QuestionDetailActivity.
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("title"))) {
			questionTitle = getActivity().getIntent().getStringExtra("title");
		}
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("time"))) {
			questionTime = getActivity().getIntent().getStringExtra("time");
		}
		if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("content"))) {
			questionContent = getActivity().getIntent().getStringExtra("content");
		}
		
		tvQueDetailTitle.setText(questionTitle);
		tvQueDetailTime.setText(questionTime);
		tvQueDetailContent.setText(questionContent);

	}

	@Override
	protected void initEvent() {

	}

}
