/*
 * Sizes a RelativeLayout so that its height is its width minus two inset attributes, divided by a
 * scale, while the width itself stays at the parent's size. The insets only enter the height
 * calculation; this code does not apply them as padding.
 */
package com.elvinix.tagsay.view.scaleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elvinix.tagsay.R;

/**
 * 按宽高比例确定高度的RelativeLayout
 */
public class ScaleRelativeLayoutView extends RelativeLayout {

    private float scale = 2;
    private float paddingLeft = 0;
    private float paddingRight = 0;

    public ScaleRelativeLayoutView(Context context) {
        super(context);
    }

    public ScaleRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initscale(attrs);
    }

    public ScaleRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initscale(attrs);
    }

    private void initscale(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleView);
        scale = a.getFloat(0, 2f);
        // Indices 2 and 3 of the ScaleView attributes are read as pixel dimensions, each
        // defaulting to 0.
        paddingLeft = a.getDimension(2, 0);
        paddingRight = a.getDimension(3, 0);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        //高度 = (宽度 - 左右边距) / 比例
        int height = Math.round((width - paddingLeft - paddingRight) / scale);
        // For example, a width of 720 with insets of 20 and 20 and scale 2 gives (720 - 40) / 2 =
        // 340 for the height, and the width stays 720.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
