/*
 * Draws a filled circle in the marked colour, centred in the view, and when checked adds a white
 * stroked ring at 70% of the radius. The colour comes from the markedColor attribute or a setter.
 * The Checkable methods keep mChecked and ask for a redraw only when it changes, and onDraw paints
 * from these two fields.
 */
package com.elvinix.tagsay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.view.View;

import com.elvinix.tagsay.R;

/**
 * Round colour mark. Checked, it wears a white ring inside a ring of its own colour.
 */
public class MyMarkedView extends View implements Checkable {

    private int mMarkedColor;
    private boolean mChecked;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyMarkedView(Context context) {
        this(context, null);
    }

    public MyMarkedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMarkedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyMarkedView, defStyleAttr, 0);
        mMarkedColor = a.getColor(R.styleable.MyMarkedView_markedColor, Color.parseColor("#F34235"));
        a.recycle();
    }

    public int getMarkedColor() {
        return mMarkedColor;
    }

    public void setMarkedColor(int color) {
        mMarkedColor = color;
        invalidate();
    }

    /**
     * A colour string such as "#F34235", as Color.parseColor reads it.
     */
    public void setMarkedColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and the
        // colour then stays as it was.
        setMarkedColor(Color.parseColor(color));
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state again causes no redraw.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius uses the space inside the padding, but the centre is the whole view's centre:
        // a 100×60 view with 10 padding all round gets a radius of (60 - 20) / 2 = 20.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMarkedColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.STROKE);
            // The ring width grows with the circle but is at least 2 px: radius 30 gives 5, radius
            // 9 gives 2.
            mPaint.setStrokeWidth(Math.max(2f, radius / 6));
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.7f, mPaint);
        }
    }
}
