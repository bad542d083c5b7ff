/*
 * Shows the result of a verification attempt from the hosting activity's intent extras "state" and
 * "type". After a failure it shows a button that reopens the matching form. initView maps the
 * state "pass", "wait" or "fail" to an icon and a text, and any other or missing state leaves the
 * layout as inflated. The type chosen in initView decides which activity the button opens in
 * onClick.
 */
package com.elvinix.tagsay.ui.center;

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

public class MyApproveHintFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_appr_state)
    private TextView tvApprState;
    @ViewInject(R.id.iv_appr_state)
    private ImageView ivApprState;
    @ViewInject(R.id.btn_go_approve)
    private Button btnGoApprove;
    /**
     * Both start as empty strings, so the comparisons below always have a non-null value when an
     * extra is missing.
     */
    private String state="";
    private String type="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_my_approve_hint;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // An empty or missing extra keeps the empty default rather than replacing it with null.
        if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("state"))){
            state=getActivity().getIntent().getStringExtra("state");
        }

        if(!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("type"))){
            type=getActivity().getIntent().getStringExtra("type");
        }

        if("pass".equals(state)){
            ivApprState.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_pass));
            tvApprState.setText(R.string.text_approve_hint_already);
        }else if("wait".equals(state)){
            ivApprState.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_check));
            tvApprState.setText(R.string.text_approve_hint_wait);
        }else if ("fail".equals(state)){
            ivApprState.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_check));
            tvApprState.setText(R.string.text_approve_hint_fail);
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
        switch (v.getId()){
            case R.id.btn_go_approve:
                // Type "ident" opens the identity form and "edu" the education form; any other
                // type, including the empty default, makes the button do nothing. The hint
                // activity is finished first, so going back from the form skips this screen.
                if(type.equals("ident")){
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                    IntentUtil.intent(getActivity(), MyApproveIdentActivity.class);
                }else if(type.equals("edu")){
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                    IntentUtil.intent(getActivity(), MyApproveEduActivity.class);
                }
                break;
        }
    }

}
