/*
 * Makes the right compound drawable of an EditText act as a clear button. The constructor fixes
 * the drawable and its bounds, hides it and registers the view as its own focus listener; the text
 * watcher and onFocusChange show the button only while focused and non-empty, and onTouchEvent
 * clears the text on a release over it. A listener set from outside is stored and called after the
 * view's own focus handling.
 */
package com.elvinix.tagsay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elvinix.tagsay.R;

/**
 * EditText with a clear button at its right end. The button shows while the field has focus and
 * text; a tap on it empties the field. The layout's drawableRight, if any, is the button, else
 * icon_edit_clear.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    private Drawable mClearDrawable;
    private OnFocusChangeListener mFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_edit_clear);
        }
        // setCompoundDrawables uses the drawable's own bounds, so without them the button would
        // have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The superclass is called directly because the override below only stores outside
        // listeners; this keeps the view's own handler in place.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The text as a String, never null.
     */
    public String getDate() {
        return getText().toString();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mFocusListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area runs from the button's left edge to the view's right edge, padding
            // included: width 600, paddingRight 20 and a 40 px button accept x between 540 and
            // 600.
            boolean onButton = event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < getWidth();
            if (onButton) {
                // Clearing fires onTextChanged, which hides the button; returning true keeps this
                // release from reaching the EditText.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
        if (mFocusListener != null) {
            mFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
