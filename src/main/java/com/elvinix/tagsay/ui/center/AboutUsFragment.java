/*
 * Builds the About Us page from the fragment_about_us layout, shows the app's version label and
 * sends each row to its own screen. When events are wired, the fragment reads its own package info
 * from the PackageManager and fills the version text. It also keeps the version name and code in
 * fields. It handles its own clicks: help opens HelpAndExplainActivity, policy opens
 * ProtocolActivity, and the function row opens a manual page in WebviewActivity.
 */
package com.elvinix.tagsay.ui.center;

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
import com.elvinix.tagsay.web.WebviewActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_onecode_version)
    private TextView tvOnecodeVersion;
    /** 新功能*/
    @ViewInject(R.id.ll_about_function)
    private LinearLayout llFunction;
    /** 帮助*/
    @ViewInject(R.id.ll_about_help)
    private LinearLayout llAboutHelp;
    /** 使用协议*/
    @ViewInject(R.id.ll_about_policy)
    private LinearLayout llAboutPolicy;
    /** 版本号*/
    private String versionName;

    private int versionId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before delegating so the superclass's onCreateView sees which
        // layout this fragment uses.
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
        llFunction.setOnClickListener(this);
        // Looks up the running app's own package with flags 0. For a versionName of 1.2.0, the
        // label reads the text_about_version string followed by 1.2.0.
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            tvOnecodeVersion.setText(getString(R.string.text_about_version) + info.versionName);
            versionId = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the three rows registered in initEvent reach
        // here, and any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.ll_about_help:
                IntentUtil.intent(getActivity(), HelpAndExplainActivity.class);
                break;
            case R.id.ll_about_policy:
                IntentUtil.intent(getActivity(), ProtocolActivity.class);
                break;
            case R.id.ll_about_function:
                // The last argument is passed to WebviewActivity as false.
                WebviewActivity.startActivity(getActivity(), "http://www.sample-app.example/index/manual.html", false);
                break;
        }
    }
}
