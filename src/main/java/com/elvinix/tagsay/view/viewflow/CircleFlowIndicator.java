/*
 * Draws one dot per page of the attached ViewFlow, plus a filled dot for the current page. The
 * flow reports page changes through onSwitched and scrolling through onScrolled; both store a
 * position or fraction and redraw, and onDraw places the active dot at their sum, wrapped to the
 * dot count.
 */
package com.elvinix.tagsay.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elvinix.tagsay.R;

/**
 * A row of dots, one per real page of its ViewFlow; the dot of the current page is filled in the
 * active colour and slides along while the flow scrolls.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow mViewFlow;
    private int mPosition;
    /**
     * Scroll offset as a share of the flow's width, added to mPosition when drawing.
     */
    private float mScrollFraction;
    private float mRadius;
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        mActivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        mInactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x66FFFFFF));
        // The dot radius defaults to 4 dp.
        mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mPosition = position;
        mScrollFraction = 0;
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        int width = mViewFlow == null ? 0 : mViewFlow.getWidth();
        // h 540 on a flow 1080 wide gives 0.5, which draws the active dot halfway to the next one;
        // a zero width gives 0.
        mScrollFraction = width == 0 ? 0 : (float) h / width;
        invalidate();
    }

    private int getCount() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(getCount(), 1);
        // Each dot takes four radii of width, its diameter plus an equal gap; with no pages one
        // slot is still measured.
        int width = (int) (count * 4 * mRadius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float step = 4 * mRadius;
        // Centre of the first dot, with the row centred: width 200 and three dots of radius 4 give
        // step 16 and left (200 - 48) / 2 + 8 = 84.
        float left = (getWidth() - count * step) / 2 + step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mInactivePaint);
        }
        // Wraps into 0 to count: count 3, position 5 and fraction -0.5 give (2 - 0.5 + 3) % 3 =
        // 1.5, between the second and third dots.
        float active = ((mPosition % count) + mScrollFraction + count) % count;
        canvas.drawCircle(left + active * step, cy, mRadius, mActivePaint);
    }
}
