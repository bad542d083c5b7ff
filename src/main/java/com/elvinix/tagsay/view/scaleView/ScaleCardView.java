/*
 * Makes a CardView whose height follows its width: the height is the measured width divided by the
 * scale attribute, and both sizes are then measured exactly, so the parent's height request is
 * ignored.
 */
package com.elvinix.tagsay.view.scaleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.elvinix.tagsay.R;

/**
 * 按宽高比例确定高度的CardView
 */
public class ScaleCardView extends CardView {

    private float scale = 2;

    public ScaleCardView(Context context) {
        super(context);
    }

    public ScaleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initscale(attrs);
    }

    public ScaleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initscale(attrs);
    }

    private void initscale(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleView);
        // Reads index 0 of the ScaleView attributes, falling back to 2; the one-argument
        // constructor skips this and also keeps 2.
        scale = a.getFloat(0, 2f);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        //高度 = 宽度 / 比例
        int height = Math.round(width / scale);
        // For example, a width of 600 with scale 2 gives a height of 300, and 601 / 2 = 300.5
        // rounds to 301.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
