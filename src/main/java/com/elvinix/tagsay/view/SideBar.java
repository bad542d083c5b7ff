/*
 * Splits the padded height into 27 equal slices, one for each entry of LETTERS, and keeps the
 * slice under the finger in mChoose. dispatchTouchEvent maps each touch to a slice through
 * getIndexAt, tells the listener when the letter changes, updates the TextView and redraws. onDraw
 * then paints the chosen slice in its own colour and bold face.
 */
package com.elvinix.tagsay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index A to Z and # down the side of a list. Touching or sliding over a letter tells the
 * listener and shows the letter in the TextView given by setTextView until the finger lifts.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no letter is chosen, which is the state between touches.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getIndexAt uses the same padded height, so a touch maps to the letter drawn at that
        // height.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        float singleHeight = (float) height / LETTERS.length;
        // Text is 80% of a slice but at most 12sp, so a tall bar keeps small letters and a short
        // bar shrinks them to fit.
        mPaint.setTextSize(Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            mPaint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Centres the glyph in slice i: ascent is negative, so subtracting the mean of ascent
            // and descent moves the baseline down by half the text height.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    /**
     * The index of the letter under a height y inside the bar: each letter has an equal slice of
     * the height, and a y above or below the bar gives the first or last letter.
     */
    private int getIndexAt(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A bar that has not been laid out has no slices to hit, so the caller reports no letter.
        if (height <= 0) {
            return -1;
        }
        // Example: a 540 px bar with no padding and y = 100 gives 100 / 540 * 27 = 5.0, so index 5
        // (F). The clamp below turns a y past either end into 0 or 26.
        int index = (int) ((y - getPaddingTop()) / height * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The choice is reset so that the next touch reports its first letter, even when it is
            // the letter chosen last time.
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        int index = getIndexAt(event.getY());
        // Only a change of slice fires the listener, so sliding inside one slice does not repeat
        // calls.
        if (index >= 0 && index != mChoose) {
            String letter = LETTERS[index];
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(letter);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letter);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consuming every event keeps the gesture on this view, so its ACTION_UP arrives here and
        // clears the choice.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
