/*
 * Shows a text-entry dialog whose settings are stored in fields and pushed onto the EditText by
 * initEditText, both at construction and again in show(). Setters can therefore be chained after
 * construction and still take effect when the dialog opens, except setTitle, which also updates
 * the view immediately. Button presses go through onClick, to either a plain View listener or the
 * dialog-aware OnClickListener whose return value decides dismissal. The entered text is read
 * back, trimmed, with getEditContent.
 */
package com.elvinix.tagsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinix.tagsay.R;

/**
 * 输入文本的对话框
 */
public class MyInputDialog extends Dialog implements  View.OnClickListener{
    private EditText mEditText;
    private TextView mTvTitle;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private ViewGroup layContent;
    /**
     * Extra view placed inside lay_content; it is only stored by setContentView(View) and attached
     * by initViews.
     */
    private View contentView;

    private String  strTitle;
    private String mEditContent;// 编辑内容
    private String mEditHint;
    /**
     * 0 means no limit is applied to the EditText.
     */
    private int mMaxEms = 0;
    /**
     * -1 means leave the layout's own input type unchanged.
     */
    private int mInputType = -1; // 内容的输入类型
    private MyInputDialog.OnClickListener mOnClickListener;
    private View.OnClickListener mListener;
    /**
     * Only layouts that contain the ids looked up in initViews work fully; any missing view is
     * null, and initEditText skips a missing EditText.
     */
    private int mLayoutId = R.layout.dlg_my_input;

    public MyInputDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dlg_my_input);
        initViews();

    }
    /**
     * A layoutId of 0 falls back to the default input layout.
     */
    public MyInputDialog(Context context, int layoutId) {
        super(context, R.style.custom_dialog);
        if (layoutId != 0) {
            mLayoutId = layoutId;
        }
        setContentView(mLayoutId);
        initViews();
    }

    /**
     * Runs inside the constructor, before any setter. A content view supplied later only shows up
     * if this runs again.
     */
    public void initViews(){
        mEditText = (EditText) findViewById(R.id.et_content);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        mTvTitle =  (TextView) findViewById(R.id.tv_title);

        layContent = (ViewGroup)findViewById(R.id.lay_content);

        // During construction strTitle is still null, so this only applies a title when initViews
        // is run again later.
        if(!TextUtils.isEmpty(strTitle)) {
            mTvTitle.setText(strTitle);
        }

        if(layContent != null && contentView != null){
            layContent.addView(contentView);
        }

        initEditText();

    }

    private void initEditText(){
        if(mEditText != null){
            if(mInputType != -1){// 设置输入类型
                mEditText.setInputType(mInputType);
            }
            // Empty content is not applied, so setting "" will not clear text already in the
            // field.
            if(!TextUtils.isEmpty(mEditContent)){
                mEditText.setText(mEditContent);
            }
            if(!TextUtils.isEmpty(mEditHint)){
                mEditText.setHint(mEditHint);
            }
            if(mMaxEms != 0){// 设置最大宽度(ems)
                mEditText.setMaxEms(mMaxEms);
            }
        }
    }

    /**
     * Neither constructor calls this, so the buttons route clicks to onClick only after a caller
     * invokes it.
     */
    public void initEvent() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A View listener takes over every click, cancel included, and the dialog never dismisses
        // itself in that case.
        if(mListener != null){
            mListener.onClick(v);
        }else{
            int vId = v.getId();
            switch (vId) {
                case R.id.btn_cancel://取消
                    dismiss();
                    break;
                case R.id.btn_confirm://确定
                    // Confirm closes the dialog only when the dialog-aware listener exists and
                    // returns true.
                    if(mOnClickListener != null && mOnClickListener.onClick(this,mBtnConfirm)){
                        dismiss();
                    }
                    break;
            }
        }
    }

    public String getEditContent() {
        if(mEditText != null) {
            // The trimmed text is cached, so a later show() writes it back into the field without
            // its surrounding spaces.
            mEditContent = mEditText.getText().toString().trim();
        }
        return mEditContent;
    }

    public MyInputDialog setEditContent(String editContent) {
        this.mEditContent = editContent;
        return this;
    }

    public String getEditHint() {
        return mEditHint;
    }

    public MyInputDialog setEditHint(String strTitleHint) {
        this.mEditHint = strTitleHint;
        return this;
    }

    public String getTitle() {
        return strTitle;
    }

    public MyInputDialog setTitle(String strTitle) {
        this.strTitle = strTitle;
        // The view is updated at once if it exists; initViews also reapplies the stored title.
        if(mTvTitle != null) {
            mTvTitle.setText(strTitle);
        }
        return this;
    }

    public int getInputType() {
        return mInputType;
    }

    public MyInputDialog setInputType(int inputType) {
        this.mInputType = inputType;
        return this;
    }

    public MyInputDialog setMaxEms(int maxEms){
        this.mMaxEms = maxEms;
        return this;
    }

    @Override
    public void cancel() {
    }

    public MyInputDialog.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(MyInputDialog.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public void setLayoutId(int layoutId) {
        // Only stores the id; the layout is inflated once in the constructor.
        this.mLayoutId = layoutId;
    }

    public interface OnClickListener{
        /**
         *
         * @param dialog 当前的dialog
         * @param view 被点击的view
         * @return 如果返回true，则自动消失，返回false则不消失
         */
        boolean onClick(MyInputDialog dialog, View view);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(View view) {
        this.contentView = view;
    }

    @Override
    public void show() {
        // Reapplies the stored input type, text, hint and ems so that setters called after
        // construction take effect.
        initEditText();
        super.show();
    }
}
