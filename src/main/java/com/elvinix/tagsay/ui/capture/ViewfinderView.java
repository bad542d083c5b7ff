package com.elvinix.tagsay.ui.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.elvinix.tagsay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the framing rectangle, marks its
 * corners, runs a scan line across it and shows the points zxing has found so far.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 80L;
    private static final int CORNER_LENGTH = 40;
    private static final int CORNER_WIDTH = 8;
    private static final int LINE_STEP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private final int pointColor;
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private int lineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
        pointColor = getResources().getColor(R.color.possible_result_points);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (CameraManager.get() == null) {
            return;
        }
        Rect frame = CameraManager.get().getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_LENGTH, frame.top + CORNER_WIDTH, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH, frame.top + CORNER_LENGTH, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.top, frame.right, frame.top + CORNER_WIDTH, paint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right, frame.top + CORNER_LENGTH, paint);
        canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left + CORNER_LENGTH, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - CORNER_LENGTH, frame.left + CORNER_WIDTH, frame.bottom, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.bottom - CORNER_WIDTH, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom - CORNER_LENGTH, frame.right, frame.bottom, paint);

        lineOffset = (lineOffset + LINE_STEP) % Math.max(1, frame.height());
        paint.setColor(laserColor);
        canvas.drawRect(frame.left + CORNER_WIDTH, frame.top + lineOffset, frame.right - CORNER_WIDTH,
                frame.top + lineOffset + 2, paint);

        List<ResultPoint> points;
        synchronized (this) {
            points = possibleResultPoints;
            possibleResultPoints = new ArrayList<>();
        }
        paint.setColor(pointColor);
        for (ResultPoint point : points) {
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }

        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    /**
     * Called from the decode thread; the list is swapped, not cleared, when drawn.
     */
    public synchronized void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }
}
