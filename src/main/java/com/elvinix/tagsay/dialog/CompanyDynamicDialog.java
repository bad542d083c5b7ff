package com.elvinix.tagsay.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvinix.tagsay.R;

/**
 * 企业动态的编辑框：标题与链接，确定后交给监听者
 */
public class CompanyDynamicDialog extends DialogFragment {

    private String title;
    private String url;
    private OnClickListener mOnClickListener;

    public CompanyDynamicDialog() {
    }

    public CompanyDynamicDialog(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_input_link, container, false);
        final EditText etTitle = (EditText) view.findViewById(R.id.et_link_title);
        final EditText etUrl = (EditText) view.findViewById(R.id.et_link_url);
        etTitle.setText(title);
        etUrl.setText(url);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(CompanyDynamicDialog.this, etTitle.getText().toString(), etUrl.getText().toString());
                }
                dismiss();
            }
        });
        return view;
    }

    public interface OnClickListener {
        void onClick(CompanyDynamicDialog dialog, String title, String url);
    }
}
