package com.elvinix.tagsay.base.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.QuestionListBean;

import java.util.List;

/**
 * 问题列表-adapter
 */
public class QuestionAdapter extends CommonAdapter<QuestionListBean.QuestionBean> {

	public QuestionAdapter(Context context, List<QuestionListBean.QuestionBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, QuestionListBean.QuestionBean bean) {

		if (!TextUtils.isEmpty(bean.getQuestion())) {
			// Numbering is getPosition plus one, so position 0 shows "1." before the question. A
			// blank question clears the title.
			helper.setText(R.id.tv_question_title, (helper.getPosition() + 1) + "." + bean.getQuestion());
		} else {
			helper.setText(R.id.tv_question_title, "");
		}
	}

}
