/*
 * Base dialog with the custom_dialog style, sized to 90% of the screen width. The constructor
 * calls the initView, initValue, initEvent and initLayoutParams hooks in that order. Because the
 * calls come from the superclass constructor, a subclass's overrides run before its own field
 * initializers.
 */
package com.elvinix.tagsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.utils.ScreenUtil;

/**
 * 基础dialog
 *
 */
public class BaseDialog extends Dialog {

    protected OnBaseDialogListener mListener;

    public BaseDialog(Context context) {
        super(context, R.style.custom_dialog);
        initView();
        initValue();
        initEvent();
        initLayoutParams();
    }

    protected void initLayoutParams() {
        setCancelable(true);
        // Back cancels the dialog, but a touch outside does not.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080-pixel-wide screen gives a width of 972.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    protected void initView() {

    }

    protected void initValue() {

    }

    protected void initEvent() {

    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(OnBaseDialogListener listener) {
        this.mListener = listener;
    }

    public interface OnBaseDialogListener<T> {
        boolean onSure(T obj);

        boolean onCancel();
    }

}
