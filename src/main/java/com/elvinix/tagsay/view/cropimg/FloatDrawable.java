/*
 * Paints a rectangle on the drawable's bounds with a stroke of 1 dp, but never under 1 px. Over
 * it, a 3 dp stroke runs along both edges from every corner. Sizes are worked out from the display
 * density once, in the constructor. setAlpha and setColorFilter pass through to both paints, and
 * the opacity is always reported as translucent.
 */
package com.elvinix.tagsay.view.cropimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The crop frame: a thin white outline with a thick handle at each corner. The handles are
 * getBorderWidth() by getBorderHeight(), the area in which CropImageView takes a touch as a
 * corner drag.
 */
public class FloatDrawable extends Drawable {

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mBorderWidth;
	private final int mBorderHeight;

	public FloatDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 24 dp in pixels, and the cast truncates: density 2.75 gives 66.
		mBorderWidth = (int) (24 * density);
		mBorderHeight = (int) (24 * density);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(Math.max(1, density));
		mLinePaint.setColor(0xFFFFFFFF);
		mHandlePaint.setStyle(Paint.Style.STROKE);
		mHandlePaint.setStrokeWidth(3 * density);
		mHandlePaint.setColor(0xFFFFFFFF);
	}

	public int getBorderWidth() {
		return mBorderWidth;
	}

	public int getBorderHeight() {
		return mBorderHeight;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		canvas.drawRect(r, mLinePaint);
		// Lines are pulled in by half the handle stroke, so the thick stroke, centred on its line,
		// stays inside the bounds instead of being half clipped.
		float inset = mHandlePaint.getStrokeWidth() / 2;
		float l = r.left + inset, t = r.top + inset, ri = r.right - inset, b = r.bottom - inset;
		// Handle length is capped at half the side so that the two handles on one edge never
		// cross. A 40 px wide frame with 66 px handles gets 20 px strokes.
		float w = Math.min(mBorderWidth, r.width() / 2f);
		float h = Math.min(mBorderHeight, r.height() / 2f);
		// Each corner handle is two strokes along the frame's edges.
		canvas.drawLine(l, t, l + w, t, mHandlePaint);
		canvas.drawLine(l, t, l, t + h, mHandlePaint);
		canvas.drawLine(ri, t, ri - w, t, mHandlePaint);
		canvas.drawLine(ri, t, ri, t + h, mHandlePaint);
		canvas.drawLine(l, b, l + w, b, mHandlePaint);
		canvas.drawLine(l, b, l, b - h, mHandlePaint);
		canvas.drawLine(ri, b, ri - w, b, mHandlePaint);
		canvas.drawLine(ri, b, ri, b - h, mHandlePaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mLinePaint.setAlpha(alpha);
		mHandlePaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mLinePaint.setColorFilter(colorFilter);
		mHandlePaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
