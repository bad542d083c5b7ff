/*
 * Draws a colour swatch: a rounded rectangle filled with the background colour and outlined in
 * light grey, with the title text centred on it. The constructor reads the four styled attributes
 * once, falling back to the text "A", black, 16sp and white. The two setters change a colour and
 * invalidate, and onDraw repaints everything from the fields with one shared Paint.
 */
package com.elvinix.tagsay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elvinix.tagsay.R;

/**
 * Colour sample: a rounded box filled with a colour, with a title drawn on it in its own colour.
 */
public class ColorTextView extends View {

    private String mTitleText;
    private int mTitleTextColor;
    private float mTitleTextSize;
    private int mCtvBackgroundColor;
    /**
     * One Paint serves all three drawing steps, so onDraw sets style and colour again before each
     * of them.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorTextView, defStyleAttr, 0);
        mTitleText = a.getString(R.styleable.ColorTextView_titleText);
        if (mTitleText == null) {
            mTitleText = "A";
        }
        mTitleTextColor = a.getColor(R.styleable.ColorTextView_titleTextColor, Color.BLACK);
        // An unset size falls back to 16sp converted to pixels for this display.
        mTitleTextSize = a.getDimension(R.styleable.ColorTextView_titleTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mCtvBackgroundColor = a.getColor(R.styleable.ColorTextView_ctvBackgroundColor, Color.WHITE);
        a.recycle();
    }

    public void setCtvBackgroundColor(int color) {
        mCtvBackgroundColor = color;
        invalidate();
    }

    public void setmTitleTextColor(int color) {
        mTitleTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corner radius is an eighth of the shorter side: an 80×40 view gets a radius of 5.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        // The box stays inside the padding, so padding shows as a margin around the swatch.
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCtvBackgroundColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // A light outline keeps a white sample visible on a white page.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTitleTextColor);
        mPaint.setTextSize(mTitleTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is moved so that the text's ascent-to-descent box is centred: with ascent
        // -15 and descent 4 the baseline sits 5.5 px below the centre.
        canvas.drawText(mTitleText, mRect.centerX(), mRect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
