package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class TeacherFragment extends BaseFragment {

    @ViewInject(R.id.wv_url)
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_webview;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        webView.loadUrl(getActivity().getIntent().getStringExtra("url"));
    }

    @Override
    protected void initEvent() {

    }
}
