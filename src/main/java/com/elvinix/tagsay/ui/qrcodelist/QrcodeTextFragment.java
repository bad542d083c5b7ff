/*
 * Shows the string extra named text from the hosting activity's intent in an editable field, with
 * the field bound by id through view injection.
 */
package com.elvinix.tagsay.ui.qrcodelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;

import org.xutils.view.annotation.ViewInject;

public class QrcodeTextFragment extends BaseFragment {

    @ViewInject(R.id.et_text)
    private EditText etText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_qrcode_text;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        
    }
    
    @Override
    protected void initValue() {
        
        // Null when the intent lacks the extra; TextView.setText treats null as empty, so the
        // field then shows nothing.
        String text = getActivity().getIntent().getStringExtra("text");
        etText.setText(text);

    }
    
    @Override
    protected void initEvent() {
        // Looks the field up again by the same id in the fragment's root view and stores it over
        // the injected reference.
        etText = (EditText) view.findViewById(R.id.et_text);
    }
}
