/*
 * Shows the outcome of one certification step using the extras on the launching activity's intent.
 * `state` picks the icon and message ("pass", "wait" or "fail"), and `type` ("ident" or "edu")
 * picks which form the retry button reopens. The button is made visible only when the state is
 * "fail".
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * 用户认证页面通用提示界面 <br/>
 */
public class MyApproveHintFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_appr_state)
    private TextView tvApprState;
    @ViewInject(R.id.iv_appr_state)
    private ImageView ivApprState;
    @ViewInject(R.id.btn_go_approve)
    private Button btnGoApprove;

    private String state = "";  // 认证的当前状态
    private String type = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_my_approve_hint;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // A missing or empty extra leaves the field as "", so no branch below matches and the icon
        // and text keep their layout defaults.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("state"))) {
            state = getActivity().getIntent().getStringExtra("state");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("type"))) {
            type = getActivity().getIntent().getStringExtra("type");
        }
        if ("pass".equals(state)) {
            ivApprState.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_pass));
            tvApprState.setText(R.string.text_approve_hint_already);
        } else if ("wait".equals(state)) {
            ivApprState.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_check));
            tvApprState.setText(R.string.text_approve_hint_wait);
        } else if ("fail".equals(state)) {
            ivApprState.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_check));
            tvApprState.setText(R.string.text_approve_hint_fail);
            // This is the only place that shows the retry button, so "pass" and "wait" screens
            // offer no way back to a form.
            btnGoApprove.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initValue() {
        state = getActivity().getIntent().getStringExtra("state");
    }

    @Override
    protected void initEvent() {
        btnGoApprove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_approve:
                // 马上去认证
                if (type.equals("ident")) {
                    // The hint activity finishes before the form starts, so going back from the
                    // form skips this hint screen.
                    getActivity().finish();
                    IntentUtil.intent(getActivity(), MyApproveIdentActivity.class);
                } else if (type.equals("edu")) {
                    getActivity().finish();
                    IntentUtil.intent(getActivity(), MyApproveEduActivity.class);
                }
                break;
        }
    }
}
