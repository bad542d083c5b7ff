/*
 * Shows one question passed in through the hosting activity's intent as the "title", "time" and
 * "content" extras. initValue copies each non-empty extra into a field, renders title and time as
 * HTML in TextViews, and loads the content into a WebView as an HTML document.
 */
package com.elvinix.tagsay.ui.center;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.utils.StringUtil;

import org.xutils.view.annotation.ViewInject;

public class QuestionDetailFragment extends BaseFragment {

    @ViewInject(R.id.tv_que_detail_title)
    private TextView tvQueDetailTitle;
    @ViewInject(R.id.tv_que_detail_time)
    private TextView tvQueDetailTime;
    @ViewInject(R.id.tv_que_detail_content)
    private WebView tvQueDetailContent;

    /**
     * These default to "" so a missing extra renders as empty text rather than null; each one is
     * replaced only when its extra is non-empty.
     */
    private String questionTitle = "";
    private String questionTime = "";
    private String questionContent = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_question_detail;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initValue() {
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("title"))) {
            questionTitle = getActivity().getIntent().getStringExtra("title");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("time"))) {
            questionTime = getActivity().getIntent().getStringExtra("time");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("content"))) {
            questionContent = getActivity().getIntent().getStringExtra("content");
        }
        tvQueDetailTitle.setText(Html.fromHtml(questionTitle));
        // The time is set only when StringUtil.isEmptyOrZero rejects it; otherwise the view keeps
        // its layout text.
        if(!StringUtil.isEmptyOrZero(questionTime)){
            tvQueDetailTime.setText(Html.fromHtml(questionTime));
        }

        // The base URL lets relative image and link paths in the content resolve against the site
        // root. The prepended style caps images at 99% of the view width, so a wide image is
        // scaled down rather than overflowing.
        tvQueDetailContent.loadDataWithBaseURL("http://www.sample-host.example/", "<style>img{max-width:99%;}</style>" + questionContent, "text/html; charset=UTF-8", "utf-8", null);
    }

    @Override
    protected void initEvent() {
    }
}
