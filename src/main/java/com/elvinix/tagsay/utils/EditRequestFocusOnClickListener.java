/*
 * Attach to an input view. Its three steps run in order on each click.
 */
package com.elvinix.tagsay.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击输入框时让它取得焦点并弹出软键盘
 */
public class EditRequestFocusOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Without focusable-in-touch-mode, requestFocus from a touch click would not take focus,
        // and the keyboard would have no view to attach to.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }
}
