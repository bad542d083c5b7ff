package com.view.wheel;

/**
 * Wheel item click interface.
 * <p>The onItemClick() method is called whenever a wheel item is clicked
 * <li> New Wheel position is set
 */
public interface OnWheelClickListener {

    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClick(WheelView wheel, int itemIndex);
}
