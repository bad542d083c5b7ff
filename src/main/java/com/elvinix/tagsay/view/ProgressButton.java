/*
 * Button that keeps a progress value between 0 and 100 and picks its text from the three texts by
 * that value. For values strictly between the two ends, it paints a translucent band under the
 * text. setProgress clamps the value, updates the text and redraws, while the text setters only
 * pick the text again. Clicks reach the OnProgressButtonClickListener through a click listener
 * installed in the constructor.
 */
package com.elvinix.tagsay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button that shows a progress from 0 to getMax() as a band filling it from the left. Its text is
 * the start text at 0, the process text while in progress and the end text at the max.
 */
public class ProgressButton extends Button {
    private static final int MAX = 100;

    private int mProgress;
    private String mStartText;
    private String mProcessText;
    private String mEndText;
    private OnProgressButtonClickListener mListener;
    private final Paint mProgressPaint = new Paint();

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressPaint.setColor(0x553898F9);
        // A later setOnClickListener call would replace this listener, and the progress listener
        // would then no longer be called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickListener();
                }
            }
        });
    }

    public void setStartText(String text) {
        mStartText = text;
        updateText();
    }

    public void setProcessText(String text) {
        mProcessText = text;
        updateText();
    }

    public void setEndText(String text) {
        mEndText = text;
        updateText();
    }

    public int getMax() {
        return MAX;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values outside 0..getMax() are taken as the nearest end.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        updateText();
        invalidate();
    }

    public void setOnProgressButtonClickListener(OnProgressButtonClickListener listener) {
        mListener = listener;
    }

    private void updateText() {
        String text = mProgress <= 0 ? mStartText : mProgress >= MAX ? mEndText : mProcessText;
        // A text not yet set leaves the current text as it is.
        if (text != null) {
            setText(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The band is painted before super.onDraw so the text comes on top; a width of 200 at
        // progress 25 gives a 50 px band.
        if (mProgress > 0 && mProgress < MAX) {
            canvas.drawRect(0, 0, getWidth() * mProgress / (float) MAX, getHeight(), mProgressPaint);
        }
        super.onDraw(canvas);
    }

    public interface OnProgressButtonClickListener {
        void onClickListener();
    }
}
