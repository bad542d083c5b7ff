/*
 * Sizes a CardView from its width. An exact width is kept, any other width spec is first
 * multiplied by a width factor, and the height is that width divided by the scale. Both sizes are
 * then passed on as exact.
 */
package com.elvinix.tagsay.view.scaleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.elvinix.tagsay.R;

/**
 * 按宽高比例确定高度的CardView，非精确宽度时按宽度比例缩放
 */
public class ScaleScreenCardView extends CardView {

    private float scale = 2;
    private float widthScale = 1;

    public ScaleScreenCardView(Context context) {
        super(context);
    }

    public ScaleScreenCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initscale(attrs);
    }

    public ScaleScreenCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initscale(attrs);
    }

    private void initscale(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleView);
        scale = a.getFloat(0, 2f);
        // Index 1 of ScaleView holds the width factor; its default of 1 leaves a non-exact width
        // unchanged.
        widthScale = a.getFloat(1, 1f);

        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        if(MeasureSpec.getMode(widthMeasureSpec)!=MeasureSpec.EXACTLY){
            // For example, an at-most width of 1080 with factor 0.8 becomes 864, and with scale 2
            // the height is 432; a spec size of 0 yields 0 for both.
            width = Math.round(width * widthScale);
        }

        //高度 = 宽度 / 比例
        int height = Math.round(width / scale);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
