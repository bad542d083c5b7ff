package com.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel picker's
 * dragging is started or an animation has started.
 * <p>The onScrollingFinished() method is called when the wheel picker's
 * dragging is finished or an animation has finished.
 */
public interface OnWheelScrollListener {
    
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
    /**
     * These overloads mirror the WheelView callbacks for TimeWheelView. Every implementer has to
     * provide all four methods, even if it only listens to one kind of wheel.
     */
    void onScrollingStarted(TimeWheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(TimeWheelView wheel);
}
