package com.elvinix.tagsay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar. With an image it shows the image cut to a circle; without one, a circle in a
 * colour picked from the text with the text's first character on it.
 */
public class CircleTextImageView extends ImageView {
    private static final int[] COLORS = {0xFF59A9F8, 0xFFF39C12, 0xFF2ECC71, 0xFFE74C3C, 0xFF9B59B6, 0xFF1ABC9C,
            0xFFE67E22, 0xFF34495E};

    private String mText;
    private int mCircleColor = COLORS[0];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();

    public CircleTextImageView(Context context) {
        super(context);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the first character of text on a circle whose colour comes from the text, so one
     * name keeps its colour in every row. It is drawn while the view has no image.
     */
    public void setTextAndRandomColor(String text) {
        mText = text == null ? "" : text.trim();
        mCircleColor = COLORS[(mText.hashCode() & 0x7FFFFFFF) % COLORS.length];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // A drawable without a bitmap (setImageBitmap(null)) counts as no image.
        if (getDrawable() != null && !(getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap() == null)) {
            mClipPath.reset();
            mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else if (mText != null) {
            mPaint.setColor(mCircleColor);
            canvas.drawCircle(cx, cy, radius, mPaint);
            if (mText.length() > 0) {
                String first = mText.substring(0, mText.offsetByCodePoints(0, 1)).toUpperCase();
                mPaint.setColor(Color.WHITE);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(radius);
                canvas.drawText(first, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            }
        }
    }
}
