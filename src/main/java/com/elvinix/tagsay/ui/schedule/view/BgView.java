/*
 * Draws a ring of the given radius and stroke width, stroked with a sweep gradient, and reports a
 * tap that lands on the ring to a listener. The paint is built once in the constructor. The
 * gradient shader is built lazily at the first draw, centered on the view's size at that moment,
 * and reused after that. Touches are examined only while a listener is set.
 */
package com.elvinix.tagsay.ui.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class BgView extends View {
    /**
     * Five sweep colors; SweepGradient gets null positions, so they are spaced evenly around the
     * circle, and the last matching the first closes the sweep without a seam.
     */
    private int[] colors = new int[]{0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00, 0xffff0000};
    private float[] colorPosition = new float[]{0f, 0.25f, 0.5f, 0.75f, 1f};
    private int roundColor;
    private float radius = 100;
    private Paint paint;
    private float strokeWidth = 14;

    public BgView(Context context, int roundColor, float radius, float strokeWidth) {
        super(context);
        this.roundColor = roundColor;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        initPaint();
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(roundColor);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a square of twice the radius whatever the specs say; a parent may still lay it
        // out larger, and drawing centers on the laid-out size.
        setMeasuredDimension((int) (radius * 2), (int) (radius * 2));
    }

    Shader colorShader;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, not just for
        // this paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if(colorShader==null)
            colorShader = new SweepGradient(getCenterX(), getCenterY(), colors, null);

        paint.setShader(colorShader);
        canvas.drawCircle(getCenterX(), getCenterY(), radius, paint);

    }

    private float getCenterX() {
        return getWidth() / 2;
    }

    private float getCenterY() {
        return getHeight() / 2;
    }

    private float dx;
    private float dy;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dx = event.getX();
                    dy = event.getY();
                    // A down event counts when its distance from the center is within 30 px of the
                    // radius: with radius 150, a touch 170 px away gives |150 - 170| = 20 and
                    // fires.
                    if (isTouchCircle(dx, dy, 30)) {
                        mListener.onClickCircle();
                        return true;
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }
        // With no listener, returning false lets the touch pass on to views beneath.
        return false;

    }

    private boolean isTouchCircle(float x, float y, float precision) {
        float disx = x - getCenterX();
        float disy = y - getCenterY();
        float dis = (float) Math.sqrt(disx * disx + disy * disy);
        return (Math.abs(radius - dis) <= precision) ? true : false;
    }

    private onClickCircleListener mListener;

    public void setOnClickCircleListener(onClickCircleListener listener) {
        this.mListener = listener;
    }

    public interface onClickCircleListener {
        void onClickCircle();
    }
}
