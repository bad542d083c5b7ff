/*
 * Draws a schedule marker: a filled dot plus an optional short label placed above, below, left or
 * right of it, depending on an angle in degrees. setText picks the side from the angle, truncates
 * the label and requests a new layout. onMeasure sizes the view from the side, the dot and the
 * text, and onDraw places the dot at the edge facing the ring with the text beside it. Sizes are
 * given in dp and converted to pixels once, in init.
 */
package com.elvinix.tagsay.ui.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

public class ItemView extends View {
    public ItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Field initializers run before the constructor body, so these still hold the dp defaults
        // (12, 5, 5, 3) here and become pixels; at density 2, a radius of 5 becomes 10 px.
        textSize = dip2px(textSize);
        drawPadding = dip2px(drawPadding);
        radius = dip2px(radius);
        padding = dip2px(padding);

        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setTextSize(textSize);
        // Metrics are taken once at this text size and feed the text height and the side
        // baselines.
        metrics = paint.getFontMetrics();// 得到系统默认字体属性
    }

    public void setMarkerColor(int markerColor) {
        this.markerColor = markerColor;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        // Takes dp and stores pixels, so getRadius returns pixels.
        this.radius = dip2px(radius);
    }

    private int markerColor = Color.parseColor("#3798F9");
    private int textColor = Color.parseColor("#ffffff");
    private int radius = 5;
    private int textSize = 12;
    private int drawPadding = 5;
    private int padding = 3;

    private String text;
    /**
     * Stays -1 until the first setText; measuring then takes the default branch and counts only
     * the dot.
     */
    private int textPosition = -1;//text在上下左右的位置
    public static final int TEXT_POSITION_TOP = 0;
    public static final int TEXT_POSITION_RIGHT = 1;
    public static final int TEXT_POSITION_BOTTOM = 2;
    public static final int TEXT_POSITION_LEFT = 3;

    private float angle;
    private Paint paint;

    public void setText(float angle, String text) {
        this.angle = angle;
        initTextPosition(angle % 360);
        // Labels over 7 characters keep the first 7 and gain an ellipsis, so a 12-character title
        // becomes 7 characters plus '...'.
        if (text != null && text.length() > 7) {
            this.text = text.substring(0, 7) + "...";
        } else {
            this.text = text;
        }
        requestLayout();
        invalidate();
    }

    private void initTextPosition(float angle) {
        // 0 puts the text on top, the open range (0, 180) on the right, exactly 180 at the bottom
        // and everything else on the left; 90 gives RIGHT and 270 gives LEFT.
        if (angle == 0) {
            textPosition = TEXT_POSITION_TOP;
        } else if (angle < 180) {
            textPosition = TEXT_POSITION_RIGHT;
        } else if (angle == 180) {
            textPosition = TEXT_POSITION_BOTTOM;
        } else {
            textPosition = TEXT_POSITION_LEFT;
        }
    }

    private Paint.FontMetrics metrics;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (text != null && !text.isEmpty()) {
            float cx = getWidth() / 2;
            float cy = getHeight() / 2;
            int x = 0;
            int y = (getHeight() - getTextHeight()) / 2;
            switch (textPosition) {
                case TEXT_POSITION_TOP:
                    cx = getWidth() / 2;
                    // Text on top: the dot sits at the bottom center, its center one radius above
                    // the bottom edge, with the text above it.
                    cy = getHeight() - radius;
                    x = (getWidth() - getTextWidth()) / 2;
                    y = getHeight() - radius * 2 - getTextHeight() / 2;
                    break;
                case TEXT_POSITION_LEFT:
                    cx = getWidth() - radius;
                    cy = getHeight() / 2;
                    x = padding;
                    // Baseline at half the view height plus a quarter of the font's top-to-bottom
                    // span, which lands the text near the vertical middle.
                    y = (int) ((getHeight() + (metrics.bottom - metrics.top) / 2) / 2);
                    break;

                case TEXT_POSITION_RIGHT:
                    cx = radius;
                    cy = getHeight() / 2;
                    x = radius * 2 + drawPadding;
                    y = (int) ((getHeight() + (metrics.bottom - metrics.top) / 2) / 2);
                    break;
                case TEXT_POSITION_BOTTOM:
                    cx = getWidth() / 2;
                    cy = radius;
                    x = (getWidth() - getTextWidth()) / 2;
                    y = radius * 2 + drawPadding + getTextHeight() / 2;
                    break;
            }
            paint.setColor(markerColor);
            // The single paint changes color between the two draws, so this order pairs each color
            // with its shape.
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(textColor);
            canvas.drawText(text, x, y, paint);
        }
        else{
            paint.setColor(markerColor);
            // Without text, the dot is centered in whatever bounds were measured.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getMeasureWidth(), getMeasureHeight());
    }

    /**
     * Width adds padding on both sides and the text width (at least the dot's width when the text
     * is above or below it), plus the dot and gap when the text is beside it; before any setText,
     * only the dot counts.
     */
    private int getMeasureWidth() {
        int width = 0;
        width += padding*2;
        switch (textPosition) {
            case TEXT_POSITION_TOP:
            case TEXT_POSITION_BOTTOM:
                width += Math.max(radius * 2, getTextWidth());
                break;
            case TEXT_POSITION_LEFT:
            case TEXT_POSITION_RIGHT:
                width += radius * 2 + drawPadding;
                width += getTextWidth();
                break;
            default:
                width += radius * 2;
        }

        return width;
    }

    private int getTextWidth() {
        int textWidth = 0;
        if (text != null) {
            // Measured with a separate paint set to the same text size as the drawing paint.
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(textSize);
            textWidth = (int) textPaint.measureText(text);
        }
        return textWidth;
    }

    private int getMeasureHeight() {
        int height = 0;
        height += padding*2;
        switch (textPosition) {
            case TEXT_POSITION_TOP:
            case TEXT_POSITION_BOTTOM:
                // A blank label adds no gap and no text height, leaving just the dot.
                if(text==null||"".equals(text.trim())){
                    height+=radius*2;
                }
                else{
                    height += radius * 2 + drawPadding;
                    height += getTextHeight();
                }
                break;
            case TEXT_POSITION_LEFT:
            case TEXT_POSITION_RIGHT:
                height += Math.max(radius * 2, getTextHeight());
                break;
            default:
                height += radius * 2;
        }
        return height;
    }

    private int getTextHeight() {
        // Rounds the font's ascent-to-descent span up, adds 20% and truncates: a span of 27.9
        // becomes 28, then 33.6, then 33.
        return metrics != null ? (int) (Math.ceil(metrics.descent - metrics.ascent) * 1.2)
                : (int) (textSize * 1.2);
    }


    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        // Clears the label, so onDraw shows only the centered dot; the side chosen by the last
        // setText still steers measuring.
        text = null;
        requestLayout();
        invalidate();
    }


    public int getDrawPadding() {
        return drawPadding;
    }

    public void setDrawPadding(int drawPadding) {
        // Stored as given, in pixels, unlike setRadius.
        this.drawPadding = drawPadding;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int dip2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5 dp at
        // density 2.75 gives 13.75 + 0.5 = 14.25, so 14.
        return (int) (dipValue * scale + 0.5f);
    }
}
