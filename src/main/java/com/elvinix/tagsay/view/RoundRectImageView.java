/*
 * An image view whose getBitmap draws a white rounded rectangle on a new transparent bitmap. The
 * corner radius and a scale come from layout attributes or setters. Each axis's radius is capped
 * by that side times the scale, so small views or small scales get tighter corners.
 */
package com.elvinix.tagsay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meg7.widget.CustomShapeImageView;
import com.elvinix.tagsay.R;

/**
 * 支持设置比例与图圆角半径的圆角矩形Bitmap
 */
public class RoundRectImageView extends CustomShapeImageView {

    /**
     * Upper limit on the corner radius in pixels; 15 unless the layout sets it.
     */
    private float roundPx = 15;
    /**
     * Multiplied by width and height to give a second limit on each corner radius.
     */
    private float radioScale = 1f;

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads attribute positions 1 and 2 of the RoundedImageView styleable; the TypedArray must
        // be recycled once read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        roundPx = typedArray.getDimension(1,15);
        radioScale = typedArray.getFloat(2,1f);
        typedArray.recycle();
    }

    public void setRoundPx(float rpx) {
        roundPx = rpx;
        // invalidate requests a redraw so the new value takes effect.
        invalidate();
    }
    public void setRadioScale(float scale)
    {
        radioScale = scale;
        invalidate();
    }

    public Bitmap getBitmap(){
        // Uses the laid-out size, so before layout the width or height is 0 and
        // Bitmap.createBitmap throws IllegalArgumentException.
        return getBitmap(getWidth(), getHeight());
    }

    public Bitmap getBitmap(int w, int h){
        Bitmap x = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(x);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // With w 200, h 100, roundPx 15 and radioScale 0.05 the radii are min(10, 15) = 10 and
        // min(5, 15) = 5; with radioScale 1 both are 15.
        float radiox = Math.min(w*radioScale,roundPx);
        float radioy = Math.min(h*radioScale,roundPx);
        canvas.drawRoundRect(new RectF(0,0,w,h), radiox, radioy, paint);
        return x;
    }
}
