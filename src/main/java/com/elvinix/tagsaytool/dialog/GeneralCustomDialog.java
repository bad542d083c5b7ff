/*
 * A DialogFragment whose layout is fixed at construction. Title, embedded content view, edit text,
 * input type, hint and length limit are kept in fields set through chaining setters. Those fields
 * reach the screen only when onCreateView runs initViews and then initEvent, so they must be set
 * before showing builds the view. Clicks go to a raw View.OnClickListener if one is set. Otherwise
 * confirm asks the typed OnClickListener whether to close, and cancel closes directly. After the
 * first draw, the soft keyboard is toggled from a briefly delayed background thread.
 */
package com.elvinix.tagsaytool.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tagsaytool.R;

/**
 * 自定义对话框(通用的)
 */
@SuppressLint("ValidFragment")
public class GeneralCustomDialog extends DialogFragment implements
        View.OnClickListener, DialogInterface {

    /**
     * Receives contentView. When the layout has no lay_content, this is null and the content view
     * is not shown.
     */
    private ViewGroup layContent;

    /**
     * Null when the inflated layout has no et_content, and each use checks for that first.
     */
    private EditText mEditText;

    private TextView mTvTitle;

    /**
     * Both buttons are used in initEvent without a null check, so every layout must contain
     * btn_cancel and btn_confirm.
     */
    private TextView mBtnCancel;

    private TextView mBtnConfirm;

    /**
     * When set, this receives every button click and replaces the built-in handling, so neither
     * button dismisses the dialog by itself.
     */
    private View.OnClickListener mListener;

    private View contentView;

    private OnClickListener mOnClickListener;

    /**
     * 输入框内容
     */
    private String mEditContent;

    /**
     * 输入框提示
     */
    private String mEditHint;

    /**
     * 标题
     */
    private String strTitle;

    /**
     * 限制最大字数
     */
    private int mMaxEms = 0;

    /**
     * -1 means no input type is applied and the layout's own is kept. Likewise, a mMaxEms of 0
     * leaves the layout's width setting.
     */
    private int mInputType = -1;

    private int mLayoutId = R.layout.dlg_general_custom;

    public GeneralCustomDialog() {
        super();
    }
    
    public GeneralCustomDialog(int layoutId) {
		super();
		mLayoutId = layoutId;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the Dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.transparent_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, null);
        initViews(view);
        initEvent();
        return view;
    }

    public void initViews(View v) {
        // The cast lets a null lookup through, but throws ClassCastException if et_content is not
        // an EditText.
        mEditText = EditText.class.cast(v.findViewById(R.id.et_content));
        mBtnCancel = (TextView) v.findViewById(R.id.btn_cancel);
        mBtnConfirm = (TextView) v.findViewById(R.id.btn_confirm);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        layContent = (ViewGroup) v.findViewById(R.id.lay_content);
        // An empty or null title keeps the layout's text. A non-empty one requires tv_title to
        // exist.
        if (!TextUtils.isEmpty(strTitle)) {
            mTvTitle.setText(strTitle);
        }
        if (layContent != null && contentView != null) {
            layContent.addView(contentView);
        }
        initEditText();
    }

    private void initEditText() {
        if (mEditText != null) {
            if (mInputType != -1) {
                mEditText.setInputType(mInputType);
            }
            // Empty content or hint keeps the layout's own values instead of clearing them.
            if (!TextUtils.isEmpty(mEditContent)) {
                mEditText.setText(mEditContent);
            }
            if (!TextUtils.isEmpty(mEditHint)) {
                mEditText.setHint(mEditHint);
            }
            if (mMaxEms != 0) {
                mEditText.setMaxEms(mMaxEms);
            }

            // Waits for the first draw so the field is on screen before the keyboard is requested.
            // The listener removes itself so this runs once, and returning true lets that draw go
            // ahead.
            mEditText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mEditText.getViewTreeObserver().removeOnPreDrawListener(this);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The 100 ms pause runs off the UI thread so drawing is not held
                                // up. The keyboard call is then posted back to the UI thread.
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The fragment may have been detached during the delay
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the activity can finish between
                                    // posting and running.
                                    if(getActivity() != null && !getActivity().isFinishing()) {
                                        InputMethodManager imm = (InputMethodManager) mEditText
                                                .getContext().getSystemService(
                                                        Context.INPUT_METHOD_SERVICE);
                                        // toggleSoftInput flips the keyboard's state, so a hidden
                                        // keyboard is shown.
                                        imm.toggleSoftInput(0,
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                }
                            });
                        }
                    }.start();
                    return true;
                }
            });
        }
    }

    public void initEvent() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is available by this callback. The flag stops touches outside the dialog
        // from closing it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        } else {
            switch (v.getId()) {// 点击确认或撤销时与外界交互
                case R.id.btn_confirm:
                    // With no typed listener, or one that returns false, confirm leaves the dialog
                    // open.
                    if (mOnClickListener != null
                            && mOnClickListener.onClick(this, mBtnConfirm)) {
                        dismiss();
                    }
                    break;
                case R.id.btn_cancel:
                    // Cancel closes the dialog without consulting mOnClickListener.
                    dismiss();
                    break;
            }
        }
    }

    /**
     * 获取输入框的内容
     */
    public String getEditContent() {
        if (mEditText != null) {
            // Reads and trims the live text, so "  abc " becomes "abc", and stores it so the value
            // outlives the view. Before the view exists, the preset content is returned untrimmed.
            mEditContent = mEditText.getText().toString().trim();
        }
        return mEditContent;
    }

    /**
     * Setters return this so calls can chain, as in setTitle(...).setEditContent(...). Values
     * reach the view only if they are set before it is created.
     */
    public GeneralCustomDialog setEditContent(String strContent) {
        this.mEditContent = strContent;
        return this;
    }

    /**
     * 获取输入框的内容提示
     */
    public String getEditHint() {
        return mEditHint;
    }

    /**
     * 设置输入框的内容提示
     */
    public GeneralCustomDialog setEditHint(String strTitleHint) {
        this.mEditHint = strTitleHint;
        return this;
    }

    public String getTitle() {
        return strTitle;
    }

    /**
     * 设置标题
     */
    public GeneralCustomDialog setTitle(String strTitle) {
        this.strTitle = strTitle;
        return this;
    }

    public int getInputType() {
        return mInputType;
    }

    public GeneralCustomDialog setInputType(int mInputType) {
        this.mInputType = mInputType;
        return this;
    }

    /**
     * 设置最大输入字符
     */
    public GeneralCustomDialog setMaxEms(int MaxEms) {
        this.mMaxEms = MaxEms;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mEditText != null && mEditText.getText() != null
                && mEditText.getText().toString().length() > 0) {
            // Puts the cursor after the preset text, so "abc" gives selection 3 and typing
            // appends.
            mEditText.setSelection(mEditText.getText().toString().length());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * 点击确定时进行处理
     */
    public static interface OnClickListener {
        public boolean onClick(GeneralCustomDialog dialog, View button);
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Does nothing. DialogInterface's dismiss is met by the inherited DialogFragment.dismiss(), so
     * holders of the interface can still close the dialog that way.
     */
    @Override
    public void cancel() {

    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public static interface ComfirmListener {
        public void onComfirm();
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    /**
     * Only takes effect if called before onCreateView inflates the layout.
     */
    public void setLayoutId(int mLayoutId) {
        this.mLayoutId = mLayoutId;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

}
