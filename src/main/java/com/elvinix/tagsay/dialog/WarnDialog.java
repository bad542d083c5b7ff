/*
 * Shows a frameless yes/no warning as a DialogFragment with a title, subtitle and an optional
 * custom yes label. The text setters store values in fields, and initValues() copies them into the
 * views when onCreateView() runs. Yes calls OnOkListener.ok() without dismissing, while no
 * dismisses.
 */
package com.elvinix.tagsay.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.utils.LogUtil;

public class WarnDialog extends DialogFragment implements View.OnClickListener {


    private Button btn_yes, btn_no;
    private TextView mTvMsg, mTvSubMsg;
    /**
     * Held in fields so values set before the view exists are applied in initValues().
     */
    private String  mStrMsg,rightBtnStr,mStrSubMsg;
    private OnOkListener listener;


    public void setOnOkListener(OnOkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a frameless style with a transparent dialog theme.
        setStyle(STYLE_NO_FRAME, R.style.transparent_dialog);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.layout_warn_dialog,null);
        initViews(view);
        initValues();
        initEvent();
        return view;
    }

    public void initViews(View view) {
        btn_yes = (Button) view.findViewById(R.id.btn_yes);
        btn_no = (Button) view.findViewById(R.id.btn_no);
        mTvMsg = (TextView) view.findViewById(R.id.tv_title);
        mTvSubMsg = (TextView) view.findViewById(R.id.tv_sub_title);
    }

    public void initValues() {
        mTvMsg.setText(mStrMsg);
        mTvSubMsg.setText(mStrSubMsg);
        // An empty or null label keeps the layout's own yes text.
        if(!TextUtils.isEmpty(rightBtnStr)){
        	btn_yes.setText(rightBtnStr);
        }
    }

    public void initEvent() {
    	btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is available once the activity is created. Outside touches are then stopped
        // from dismissing it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                dismiss();
                break;
            case R.id.btn_yes:
                // Yes does not dismiss, so the listener must call dismiss() if the dialog should
                // close.
                if (listener != null) listener.ok();
                break;
            default:
                break;
        }
    }
    
    /**
     * Read only in initValues(), so calling this after the view exists does not change the shown
     * title.
     */
    public void setStrMsg(String mStrMsg) {
    	this.mStrMsg = mStrMsg;
    }
    
    /**
     * If the view already exists the button is updated at once; otherwise the label is applied
     * when the view is created.
     */
    public void setRightBtnStr(String str) {
    	rightBtnStr = str;
    	if(btn_yes != null) {
    	    LogUtil.i("setRightBtnStr", "str:"+str);
    		btn_yes.setText(rightBtnStr);
    	}
    }
    
    /**
     * Like setStrMsg(), this only takes effect if called before the view is created.
     */
    public void setStrSubMsg(String mStrSubMsg) {
        this.mStrSubMsg = mStrSubMsg;
    }
    
    public interface OnOkListener {
        void ok();
    }

    /**
     * Null until onCreateView() has run.
     */
    public Button getBtn_yes() {
        return btn_yes;
    }

    public Button getBtn_no() {
        return btn_no;
    }

}
