package com.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.view.wheel.adapter.AbstractWheelTextAdapter;

/**
 * Wheel of the date and time pickers: a label after the current value ("年", "月", ...) and a
 * text size the dialog sets in pixels through TEXT_SIZE before the wheel is shown. Its listeners
 * hear of it through their TimeWheelView methods.
 */
public class TimeWheelView extends WheelView {

    /**
     * Text size in pixels.
     */
    public int TEXT_SIZE;

    public TimeWheelView(Context context) {
        super(context);
        initTextSize();
    }

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize();
    }

    public TimeWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextSize();
    }

    private void initTextSize() {
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
    }

    public void setAdapter(AbstractWheelTextAdapter adapter) {
        setViewAdapter(adapter);
    }

    public void setLabel(String newLabel) {
        label = newLabel;
        requestLayout();
        invalidate();
    }

    @Override
    protected float getTextSize() {
        return TEXT_SIZE;
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
