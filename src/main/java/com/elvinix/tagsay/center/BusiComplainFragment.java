/*
 * Shows the merchant complaint form. It sets fragment_busi_complain as its layout, binds the
 * merchant field, the content field, the counter text and the submit button through xUtils
 * annotations, and registers itself as the click listener of the submit button.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.view.ClearEditText;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 商家投诉
 */
public class BusiComplainFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.edt_complain_busi)
    private ClearEditText edtComplainBusi;
    @ViewInject(R.id.edt_complain_cont)
    private EditText edtComplainCont;
    @ViewInject(R.id.tv_complain_num)
    private TextView tvComplainNum;
    @ViewInject(R.id.btn_complain_subm)
    private Button btnComplainSubm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mLayoutId is set before the base onCreateView is called, and that call returns this
        // fragment's view; if the two lines were swapped, the field would still be unset during
        // the call.
        mLayoutId = R.layout.fragment_busi_complain;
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
        // Only the submit button is sent to onClick; the two text fields get no listeners here.
        btnComplainSubm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complain_subm:

                break;
        }
    }
}
