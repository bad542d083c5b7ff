package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class UserFeedbackFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.edt_feedback_cont)
    private EditText edtFeedbackCont;
    @ViewInject(R.id.tv_feedback_num)
    private TextView tvFeedbackNum;
    @ViewInject(R.id.btn_feedback_subm)
    private Button btnFeedbackSubm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_user_feedback;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initValue() {
    }

    int num = 500;

    @Override
    protected void initEvent() {
        btnFeedbackSubm.setOnClickListener(this);

        edtFeedbackCont.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edtFeedbackCont.getText().toString().trim())) {
                    btnFeedbackSubm.setEnabled(false);
                    btnFeedbackSubm.setTextColor(getResources().getColor(R.color.customer_lightgray));
                } else {
                    btnFeedbackSubm.setEnabled(true);
                    btnFeedbackSubm.setTextColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = num - s.length();
                tvFeedbackNum.setText("" + number);
                selectionStart = edtFeedbackCont.getSelectionStart();
                selectionEnd = edtFeedbackCont.getSelectionEnd();
                // 超出字数上限时删除光标前的字符
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    edtFeedbackCont.setText(s);
                    edtFeedbackCont.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btn_feedback_subm:
                break;

            default:
                break;
        }
    }
}
